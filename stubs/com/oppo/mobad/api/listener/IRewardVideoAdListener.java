package com.oppo.mobad.api.listener;

/**
 * Stand-in for the ad SDK's reward video listener.
 */
public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String errMsg);

    void onAdClick(long position);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String errMsg);

    void onVideoPlayClose(long position);

    void onLandingPageOpen();

    void onLandingPageClose();
}
