/* Stand-in for Tencent YSDK's login result (com.tencent.ysdk.module.user.UserLoginRet, not served):
 * flag 0 on success, the user's open id, and the login type of the platform used.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public String open_id;
    private final int loginType;

    public UserLoginRet(int flag, String open_id, int loginType) {
        this.flag = flag;
        this.open_id = open_id;
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
