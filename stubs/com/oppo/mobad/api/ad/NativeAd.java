/*
 * Fills through MobAdManager.answerLoad with one AdData whose texts are built from the position
 * id; the context is ignored, and destroying the ad makes that data report itself invalid.
 */
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's native ad (the ad service is not rebuilt here): a fill is one ad whose
 * texts come from its position id, with no image files; its impression and clicks are logged.
 */
public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;
    private boolean destroyed;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        MobAdManager.getInstance().answerLoad(posId,
                () -> listener.onAdSuccess(Collections.singletonList(new AdData())),
                error -> listener.onAdFailed(new NativeAdError(1, error)));
    }

    public void destroyAd() {
        destroyed = true;
        Log.d(MobAdManager.TAG, "native ad " + posId + " destroyed");
    }

    private class AdData implements INativeAdData {
        @Override
        public boolean isAdValid() {
            return !destroyed;
        }

        @Override
        public List getImgFiles() {
            return Collections.emptyList();
        }

        @Override
        public INativeAdFile getLogoFile() {
            return null;
        }

        @Override
        public String getTitle() {
            return "title of " + posId;
        }

        @Override
        public String getDesc() {
            return "description of " + posId;
        }

        @Override
        public String getClickBnText() {
            return "install " + posId;
        }

        @Override
        public void onAdShow(View view) {
            Log.d(MobAdManager.TAG, "impression of " + posId);
        }

        @Override
        public void onAdClick(View view) {
            Log.d(MobAdManager.TAG, "click of " + posId + " on " + view.getResources().getResourceEntryName(view.getId()));
        }
    }
}
