/*
 * Bridges Tencent YSDK guest login and anti-addiction into the game. initialize runs once and
 * registers listeners. Login results go to onLogin, which emits a "ysdk:login" event.
 * Anti-addiction notices go to onAntiAddiction, which pushes them into the JavaScript array
 * $antiAddiction on the GL thread. login calls initialize itself, so callers need not call it
 * first.
 */
package com.melrovio.sdk;

import com.bravavik.android.activitytrack.GameActivityHolder;
import com.bravavik.android.log.Logger;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.melrovio.game.GameEvent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Ysdk {
    /**
     * Guards initialize so that YSDKApi.init and the listeners are set once for sequential calls.
     * The flag is set before init runs, so an init that throws is not retried.
     */
    private static Boolean initialized = false;

    public static void initialize() {
        if (initialized) {
            return;
        }

        Logger.l("initialize");

        initialized = true;

        YSDKApi.init();

        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                Logger.l("OnLoginNotify");

                onLogin(userLoginRet);
            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
                Logger.l("OnRelationNotify");
            }

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
                Logger.l("OnWakeupNotify");
            }
        });

        // Login-limit and time-limit notices take the same path to the game.
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
                Logger.l("onLoginLimitNotify");

                onAntiAddiction(antiAddictRet);
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
                Logger.l("onTimeLimitNotify");

                onAntiAddiction(antiAddictRet);
            }
        });
    }

    public static void login() {
        Logger.l("login");

        initialize();
        // Always asks for a guest login; after the first call, initialize above returns at once.
        YSDKApi.login(ePlatform.Guest);
    }

    public static void onAntiAddiction(AntiAddictRet ret) {
        Logger.l("onAntiAddiction - type(%d) title(%s) content(%s) url(%s)", ret.type, ret.title, ret.content, ret.url);

        try {
            JSONObject json = new JSONObject();

            json.put("type", ret.type);
            json.put("title", ret.title);
            json.put("content", ret.content);
            json.put("url", ret.url);

            GameActivityHolder.INSTANCE.getActivity().runOnGLThread(() -> {
                // JSONObject.quote wraps the JSON text as a JavaScript string literal, which
                // JSON.parse turns back into an object; for example {"type":1} becomes
                // "{\"type\":1}" inside the call.
                Cocos2dxJavascriptJavaBridge.evalString(String.format("$antiAddiction.push(JSON.parse(%s))", JSONObject.quote(json.toString())));
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onLogin(UserLoginRet ret) {
        // The flag is logged before the type check, so skipped logins still show in the log.
        Logger.l("login - flag(%d)", ret.flag);

        // guest logins are not reported
        if (ret.getLoginType() == 2)
            return;

        try {
            JSONObject json = new JSONObject();

            // flag goes out as "code" and open_id as "id", the same key names that Wx.onLogin
            // uses.
            json.put("code", ret.flag);
            json.put("id", ret.open_id);

            GameEvent.emit("ysdk:login", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void startAntiAddiction() {
        Logger.l("startAntiAddiction");

        // Start and end calls are posted to the UI thread instead of running on the caller's
        // thread.
        GameActivityHolder.INSTANCE.getActivity().runOnUiThread(YSDKApi::setAntiAddictGameStart);
    }

    public static void stopAntiAddiction() {
        Logger.l("stopAntiAddiction");

        GameActivityHolder.INSTANCE.getActivity().runOnUiThread(YSDKApi::setAntiAddictGameEnd);
    }
}
