/*
 * Stand-in for the cocos2d-x engine's Activity (the engine is not rebuilt): no GL view and no
 * renderer; it only keeps whether the engine's game loop runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    private static boolean sLoopRunning = false;

    public static boolean isLoopRunning() {
        return sLoopRunning;
    }

    /** Lets the game loop run again, as the engine does when the activity comes back. */
    public static void resumeLoop() {
        sLoopRunning = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeLoop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sLoopRunning = false;
    }
}
