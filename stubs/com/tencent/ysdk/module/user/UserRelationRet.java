/* Stand-in for Tencent YSDK's relation result (com.tencent.ysdk.module.user.UserRelationRet, not
 * served): only named by UserListener; nothing reads a member of it.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
