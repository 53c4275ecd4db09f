package com.oppo.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the ad SDK's manager (the ad service is not rebuilt here): it keeps the app id, and
 * the stand-in ads answer their loads through it, later on the main looper as a network answer
 * would.
 */
public class MobAdManager {
    public static final String TAG = "MobAdStandIn";
    private static final MobAdManager INSTANCE = new MobAdManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    /** A load fills unless the SDK has no app id or the ad has no position id; the failure says which. */
    public void answerLoad(String posId, Runnable onFill, Consumer<String> onFail) {
        String error = appId == null || appId.isEmpty() ? "the ad SDK was set up with no app id"
                : posId == null || posId.isEmpty() ? "the ad has no position id" : null;
        mainHandler.post(() -> {
            if (error == null) {
                onFill.run();
            } else {
                onFail.accept(error);
            }
        });
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
