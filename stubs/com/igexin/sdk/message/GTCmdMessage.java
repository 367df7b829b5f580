/* Stand-in for the GeTui push SDK's command result (com.igexin.sdk.message.GTCmdMessage, not
 * served): only named by GTIntentService's callback; the app reads no member of it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
