/*
 * Fills through MobAdManager.answerLoad, ignoring the request params, and plays a show as a fixed
 * PLAY_MILLIS delay with no video, completing unless destroyed.
 */
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.util.Log;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;

/**
 * Stand-in for the ad SDK's reward video (the ad service is not rebuilt here): a filled video
 * plays for PLAY_MILLIS on the main looper, then completes.
 */
public class RewardVideoAd {
    public static final long PLAY_MILLIS = 15000L;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean filled;
    private boolean destroyed;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        MobAdManager.getInstance().answerLoad(posId, () -> {
            filled = true;
            listener.onAdSuccess();
        }, error -> listener.onAdFailed(error));
    }

    public void showAd() {
        if (destroyed || !filled) {
            listener.onVideoPlayError(destroyed ? "the ad was destroyed" : "no video is loaded");
            return;
        }
        filled = false;
        listener.onVideoPlayStart();
        MobAdManager.getInstance().postDelayed(() -> {
            if (!destroyed) {
                listener.onVideoPlayComplete();
            }
        }, PLAY_MILLIS);
    }

    public void destroyAd() {
        destroyed = true;
        Log.d(MobAdManager.TAG, "reward video " + posId + " destroyed");
    }
}
