package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt here): a message sent to the
 * game's scripts is logged, so that a run shows it.
 */
public class UnityPlayer {
    private static final String TAG = "Unity";

    /**
     * Unlike Unity, which passes the message to the named object's method, this stub only logs it.
     */
    public static void UnitySendMessage(String object, String method, String arg) {
        Log.d(TAG, "UnitySendMessage(\"" + object + "\", \"" + method + "\", \"" + arg + "\")");
    }
}
