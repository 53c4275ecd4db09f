package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.GameExitCallback;

/**
 * Stand-in for the game-center SDK (the service is not rebuilt here): init logs the app secret, and
 * onExit plays the player who confirms leaving by calling the callback's exitGame.
 */
public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static void init(String appSecret, Context context) {
        Log.d(TAG, "init with app secret " + appSecret);
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        Log.d(TAG, "exit dialog: the player confirms leaving");
        callback.exitGame();
    }
}
