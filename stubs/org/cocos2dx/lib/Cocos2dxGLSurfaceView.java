/* Stand-in for the Cocos2d-x engine's game view (org.cocos2dx.lib.Cocos2dxGLSurfaceView, not
 * served): a plain GLSurfaceView with no renderer set, so it draws nothing and starts no GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
