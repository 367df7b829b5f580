/* Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity, not served):
 * an AppCompat activity that hosts the game view in mFrameLayout. There is no renderer and no GL
 * thread: runOnGLThread queues each runnable on the main looper, so they run in order.
 */
package org.cocos2dx.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Cocos2dxActivity extends AppCompatActivity {
    /** The layer that holds the game view; a subclass may point it at a layer of its own layout. */
    protected FrameLayout mFrameLayout;

    private Cocos2dxGLSurfaceView mGLSurfaceView;

    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    /** Finishes an instance that is not the task root, such as a second one opened from a notification. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
        }
    }

    /** The game view that init places; subclasses override it to choose the surface's config. */
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /**
     * Prepares the window for the game: keeps the screen on and, when no layer was given, makes a
     * full-screen frame layout the content view.
     */
    public void preInit() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mFrameLayout == null) {
            mFrameLayout = new FrameLayout(this);
            setContentView(mFrameLayout);
        }
    }

    /** Starts the game (after preInit): puts the view from onCreateView into mFrameLayout. */
    public void init() {
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Queues the runnable behind those queued before it; it runs on the main looper. */
    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
