package com.oppo.mobad.api.listener;

import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.List;

/**
 * Stand-in for the ad SDK's native ad listener.
 */
public interface INativeAdListener {
    void onAdSuccess(List list);

    void onAdFailed(NativeAdError error);

    void onAdError(NativeAdError error, INativeAdData data);
}
