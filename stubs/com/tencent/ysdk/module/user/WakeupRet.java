/* Stand-in for Tencent YSDK's wake-up result (com.tencent.ysdk.module.user.WakeupRet, not served):
 * only named by UserListener; nothing reads a member of it.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
