package com.oppo.mobad.api.listener;

/**
 * Stand-in for the ad SDK's interstitial ad listener.
 */
public interface IInterstitialAdListener extends IBaseAdListener {
}
