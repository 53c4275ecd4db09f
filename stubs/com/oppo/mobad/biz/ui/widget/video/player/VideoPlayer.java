package com.oppo.mobad.biz.ui.widget.video.player;

import android.view.View;

/**
 * Small replacement for the ad SDK's video player: the creative's subclass hands one in.
 */
public interface VideoPlayer {
    View getPlayerView();

    /** In ms. */
    long getDuration();

    /** In ms. */
    long getCurrentPosition();

    void setSoundOn(boolean soundOn);
}
