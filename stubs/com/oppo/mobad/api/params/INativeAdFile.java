package com.oppo.mobad.api.params;

/**
 * Stand-in for the ad SDK's native ad image file.
 */
public interface INativeAdFile {
    String getUrl();
}
