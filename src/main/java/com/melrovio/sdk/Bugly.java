/*
 * Configures and starts Tencent Bugly crash reporting and upgrade handling, tagging reports with
 * the app's channel and version and limiting which process may upload them.
 */
package com.melrovio.sdk;

import com.bravavik.android.activitytrack.GameActivityHolder;
import com.bravavik.android.appinfo.AppInfo;
import com.bravavik.android.log.Logger;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.melrovio.app.AppApplication;
import com.melrovio.app.GameActivity;

public class Bugly {
    public static void initialize() {
        Logger.l("initialize");

        BuglyStrategy strategy = new BuglyStrategy();
        // An empty process name is treated the same as the package name below, so uploading stays
        // on in that case.
        String processName = AppApplication.Companion.getProcessName();

        strategy.setAppChannel(AppInfo.getChannel());
        strategy.setAppVersion(AppInfo.getVersionName());
        // only upload reports from the main process
        strategy.setUploadProcess(processName.isEmpty() || processName.equals(GameActivityHolder.INSTANCE.getApplication().getPackageName()));

        // Upgrade checks only run when requested, and upgrade dialogs may only appear over
        // GameActivity.
        Beta.autoCheckUpgrade = false;
        Beta.canShowUpgradeActs.add(GameActivity.class);

        com.tencent.bugly.Bugly.init(GameActivityHolder.INSTANCE.getApplication(), "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
