/* Stand-in for the Cocos2d-x engine's helpers (org.cocos2dx.lib.Utils, not served): remembers the
 * game's activity and hides its navigation bar.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

public class Utils {
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    public static void setActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    /** Hides the navigation bar of the set activity (immersive, reappears on a swipe); no-op without one. */
    public static void hideVirtualButton() {
        Activity activity = sActivity.get();
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
