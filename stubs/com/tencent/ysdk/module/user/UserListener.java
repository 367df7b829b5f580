/* Stand-in for Tencent YSDK's user listener (com.tencent.ysdk.module.user.UserListener, not
 * served): the login, relation and wake-up notices.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
