/*
 * Fills through MobAdManager.answerLoad and shows a filled ad once, as a Dialog holding only a
 * text label, whose dismissal reports the close.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

/**
 * Stand-in for the ad SDK's interstitial (the ad service is not rebuilt here): a filled ad shows
 * as a plain dialog over the activity, whose dismissal closes the ad.
 */
public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private boolean filled;
    private boolean destroyed;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MobAdManager.getInstance().answerLoad(posId, () -> {
            filled = true;
            listener.onAdReady();
        }, error -> listener.onAdFailed(error));
    }

    public void showAd() {
        if (destroyed || !filled) {
            listener.onAdFailed(destroyed ? "the ad was destroyed" : "no ad is loaded");
            return;
        }
        filled = false;
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("interstitial ad " + posId);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.onAdShow();
    }

    public void destroyAd() {
        destroyed = true;
        Log.d(MobAdManager.TAG, "interstitial ad " + posId + " destroyed");
    }
}
