package com.oppo.mobad.biz.ui.widget.listener;

/**
 * Small replacement for the ad SDK's creative callback: what the reward-video screen tells it.
 */
public interface CreativeCallback {
    void onClose();

    /** positions: the touch's down x, y and up x, y. */
    void onClick(int[] positions);
}
