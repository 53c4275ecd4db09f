package com.oppo.cmn.base.log;

import android.util.Log;

/**
 * Small replacement for the ad SDK's log tool: writes to android.util.Log.
 */
public class LogTool {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debugException(String tag, String msg, Throwable e) {
        Log.d(tag, msg, e);
    }
}
