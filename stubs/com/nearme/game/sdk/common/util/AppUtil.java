package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

/**
 * Stand-in for the game-center SDK's process helper: finishes the activity and kills its
 * process.
 */
public class AppUtil {
    public static void exitGameProcess(Activity activity) {
        Log.d("GameCenterSDK", "exitGameProcess");
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
