package com.oppo.mobad.api.params;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the ad SDK's native ad data.
 */
public interface INativeAdData {
    boolean isAdValid();

    List getImgFiles();

    INativeAdFile getLogoFile();

    String getTitle();

    String getDesc();

    String getClickBnText();

    void onAdShow(View view);

    void onAdClick(View view);
}
