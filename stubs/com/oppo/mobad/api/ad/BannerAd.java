package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.IBannerAdListener;

/**
 * Stand-in for the ad SDK's banner (the ad service is not rebuilt here): its view, a plain strip
 * that names the position id, exists from construction; a load answers onAdReady or onAdFailed.
 */
public class BannerAd {
    private final String posId;
    private final TextView adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        adView = new TextView(activity);
        adView.setText("banner ad " + posId);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(0xff1565c0);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        MobAdManager.getInstance().answerLoad(posId, () -> listener.onAdReady(), error -> listener.onAdFailed(error));
    }

    public void destroyAd() {
        Log.d(MobAdManager.TAG, "banner ad " + posId + " destroyed");
    }
}
