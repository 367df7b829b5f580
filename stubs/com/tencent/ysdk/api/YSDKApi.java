/* Stand-in for Tencent YSDK (com.tencent.ysdk.api.YSDKApi, not served): no Tencent server. A login
 * answers the user listener on the main looper with flag 0, an open id made from this device and the
 * platform (MD5 hex of "<android id>/<package>/<platform>", upper case) and the platform's login
 * type; before init it answers flag 1 and no open id. Game start records the time; game end sends
 * the anti-addiction listener a time-limit notice (type 1) with the whole minutes played since.
 */
package com.tencent.ysdk.api;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class YSDKApi {
    private static final int FLAG_NOT_INITIALIZED = 1;
    private static final int TYPE_TIME_LIMIT = 1;

    private static Context sContext;
    private static UserListener sUserListener;
    private static AntiAddictListener sAntiAddictListener;
    /** elapsedRealtime of the last game start, or -1 when no game is running. */
    private static long sGameStartedAt = -1;

    public static void init() {
        sContext = ActivityThread.currentApplication();
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        sAntiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = sContext == null
                ? new UserLoginRet(FLAG_NOT_INITIALIZED, null, platform.loginType())
                : new UserLoginRet(0, openId(sContext, platform), platform.loginType());
        UserListener listener = sUserListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.OnLoginNotify(ret));
        }
    }

    public static void setAntiAddictGameStart() {
        sGameStartedAt = SystemClock.elapsedRealtime();
    }

    public static void setAntiAddictGameEnd() {
        if (sGameStartedAt < 0) {
            return;
        }
        long minutes = (SystemClock.elapsedRealtime() - sGameStartedAt) / 60000;
        sGameStartedAt = -1;
        AntiAddictListener listener = sAntiAddictListener;
        if (listener == null) {
            return;
        }
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = TYPE_TIME_LIMIT;
        ret.title = "Play time";
        ret.content = "You played for " + minutes + " minutes.";
        ret.url = "";
        listener.onTimeLimitNotify(ret);
    }

    private static String openId(Context context, ePlatform platform) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = (androidId == null ? "" : androidId) + "/" + context.getPackageName() + "/" + platform.name();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
