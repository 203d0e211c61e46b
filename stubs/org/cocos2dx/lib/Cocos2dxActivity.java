// Stand-in for the Cocos2d-x engine's host activity (org.cocos2dx.lib, not served): no GL view and
// no native library; runOnGLThread runs its work in order on one thread of its own, as the engine's
// GL thread does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Handler glHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine's game view stands here as an empty frame.
        setContentView(new FrameLayout(this));
    }

    /**
     * The engine queues this on its GL view's thread; here one static HandlerThread serves all
     * instances.
     */
    public void runOnGLThread(Runnable runnable) {
        synchronized (Cocos2dxActivity.class) {
            if (glHandler == null) {
                HandlerThread thread = new HandlerThread("GLThread");
                thread.start();
                glHandler = new Handler(thread.getLooper());
            }
        }
        glHandler.post(runnable);
    }
}
