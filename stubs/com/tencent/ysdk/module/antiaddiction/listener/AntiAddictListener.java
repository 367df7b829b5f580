/* Stand-in for Tencent YSDK's anti-addiction listener (com.tencent.ysdk.module.antiaddiction
 * .listener.AntiAddictListener, not served): the login-limit and time-limit notices.
 */
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onLoginLimitNotify(AntiAddictRet ret);

    void onTimeLimitNotify(AntiAddictRet ret);
}
