/*
 * Wraps Umeng analytics. initialize registers the app key and channel, and the event and profile
 * methods then forward to MobclickAgent with the application context.
 */
package com.melrovio.sdk;

import com.bravavik.android.activitytrack.GameActivityHolder;
import com.bravavik.android.appinfo.AppInfo;
import com.bravavik.android.log.Logger;
import com.bravavik.android.util.MapUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class Um {
    public static void initialize() {
        Logger.l("initialize - %s", "YOUR_UMENG_APP_KEY");

        // preInit runs before init with the same key and channel; init targets phone devices and
        // passes null as its last argument.
        UMConfigure.preInit(GameActivityHolder.INSTANCE.getApplication(), "YOUR_UMENG_APP_KEY", AppInfo.getChannel());
        UMConfigure.init(GameActivityHolder.INSTANCE.getApplication(), "YOUR_UMENG_APP_KEY", AppInfo.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
    }

    public static void onEvent(String eventId, Map<String, Object> map) {
        Logger.l("onEvent - %s", eventId);

        // A null or empty map sends a bare event; a map with entries is sent as event properties
        // through onEventObject.
        if (map == null || map.isEmpty())
            MobclickAgent.onEvent(GameActivityHolder.INSTANCE.getApplication(), eventId);
        else
            MobclickAgent.onEventObject(GameActivityHolder.INSTANCE.getApplication(), eventId, map);
    }

    public static void onEventByString(String eventId, String map) {
        // The string is turned into a map by MapUtils.toMap and then follows the same
        // null-or-empty rule as onEvent.
        onEvent(eventId, MapUtils.toMap(map));
    }

    public static void onProfileSignIn(String id) {
        Logger.l("onProfileSignIn - %s", id);

        MobclickAgent.onProfileSignIn(id);
    }

    public static void onProfileSignOut() {
        Logger.l("onProfileSignOut");

        MobclickAgent.onProfileSignOff();
    }
}
