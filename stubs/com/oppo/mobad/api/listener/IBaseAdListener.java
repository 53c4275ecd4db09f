package com.oppo.mobad.api.listener;

/**
 * Stand-in for the ad SDK's listener of banner and interstitial ads.
 */
public interface IBaseAdListener {
    void onAdShow();

    void onAdFailed(String errMsg);

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
