/* Stand-in for Tencent YSDK's login platforms (com.tencent.ysdk.framework.common.ePlatform, not
 * served): only the guest platform, whose login type is 2.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest(2);

    private final int loginType;

    ePlatform(int loginType) {
        this.loginType = loginType;
    }

    /** The login type that a login on this platform reports. */
    public int loginType() {
        return loginType;
    }
}
