/*
 * Checks the reward-video screen through ExampleCreative from RewardVideoExample: the root's
 * layout, the countdown and its close rule, clicks, volume, the action-button label per
 * interaction type, and overlay margins per orientation. The callback fields record what the
 * screen reports. The main looper's clock drives both the countdown and ClockPlayer's position,
 * and play advances it, so every time-dependent assertion follows a play call. JUnit makes a new
 * instance for each test, so the activity, creative and counters start fresh each time.
 */
package com.oppo.mobad.biz.ui.reward.creative;

import static com.oppo.mobad.biz.ui.reward.creative.RewardVideoExample.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.reward.creative.RewardVideoExample.ClockPlayer;
import com.oppo.mobad.biz.ui.reward.creative.RewardVideoExample.ExampleCreative;
import com.oppo.mobad.biz.ui.widget.listener.CreativeCallback;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward-video screen through a minimal subclass, as the ad SDK drives it. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoBaseCreativeTest {
    /**
     * Number of onClose calls; a close tapped before the threshold must leave it unchanged.
     */
    private int closes;
    private int[] clickPositions;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ExampleCreative creative = new ExampleCreative(activity,
            new CreativeCallback() {
                @Override
                public void onClose() {
                    closes++;
                }

                @Override
                public void onClick(int[] positions) {
                    // Copied so the assertion sees the positions as reported, even if the caller
                    // reuses its array.
                    clickPositions = positions.clone();
                }
            });

    /**
     * An ad item with one material of the given interaction type, which is all that setButtonText
     * and bindData need here.
     */
    private static AdItemData item(int interactionType) {
        return new AdItemData(Collections.singletonList(new MaterialData(interactionType)));
    }

    /**
     * Runs the main-looper tasks due within the next seconds and moves the clock that ClockPlayer
     * reads; play(0) runs only what is already due, such as the first countdown tick.
     */
    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void screenCountsDownClosesAfterTheThresholdAndTakesClicksAndVolume() {
        RelativeLayout root = (RelativeLayout) creative.getRootView();
        // Attached as content so the work the views post to the main looper, such as a tap's
        // click, runs when the looper is idled.
        activity.setContentView(root);
        assertEquals(0xff000000, ((ColorDrawable) root.getBackground()).getColor());
        assertSame(creative.videoPlayer.getPlayerView(), root.getChildAt(0));
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) root.getChildAt(0).getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);

        creative.bindData(item(3), new MaterialFileData(), null);
        play(0);
        // At 0 s the player reports 0 of 15000 ms, so 15 s remain; this is below the 5 s threshold
        // that bindData sets, so the text carries no close label and a tap does nothing.
        assertEquals("15s", creative.closeCountView.getText().toString());
        tap(creative.closeCountView);
        assertEquals(0, closes);

        play(5);
        // After 5 s the position is 5000 ms, so 15000 - 5000 leaves 10 s. With the threshold
        // reached, the text gains a tab and the close label, and a tap now closes once.
        assertEquals("10s\t关闭", creative.closeCountView.getText().toString());
        tap(creative.closeCountView);
        assertEquals(1, closes);

        tap(creative.clickButtonView);
        // tap presses at (10, 5) and lifts at (12, 6), so onClick gets the down coordinates and
        // then the up coordinates.
        assertArrayEquals(new int[] {10, 5, 12, 6}, clickPositions);
        Drawable volumeOffIcon = creative.volumeView.getDrawable();
        // The first tap turns sound on: the icon is replaced and the player is told.
        tap(creative.volumeView);
        assertNotNull(creative.volumeView.getDrawable());
        assertNotSame(volumeOffIcon, creative.volumeView.getDrawable());
        assertTrue(creative.volumeOn);
        assertTrue(((ClockPlayer) creative.videoPlayer).soundOn);

        creative.removeCountRunnable();
        // With the countdown runnable removed, three more seconds leave the text as it was.
        play(3);
        assertEquals("10s\t关闭", creative.closeCountView.getText().toString());
    }

    @Test
    public void buttonLabelFollowsTheInteractionType() {
        // Indexed by interaction type: types 1 to 6 have a label, while 0 and 7 have none; a null
        // item also gives an empty label.
        String[] labels = {"", "点击查看", "点击安装", "立即下载", "立刻打开", "查看详情", "秒开", ""};
        for (int type = 0; type < labels.length; type++) {
            creative.setButtonText(item(type));
            assertEquals(labels[type], creative.clickButtonView.getText().toString());
        }
        creative.setButtonText(null);
        assertEquals("", creative.clickButtonView.getText().toString());
    }

    @Test
    public void overlaysTakeTheMarginsOfTheOrientation() {
        creative.addOverlayViews();
        RelativeLayout.LayoutParams logo = (RelativeLayout.LayoutParams) creative.logoView.getLayoutParams();
        assertEquals(17, logo.leftMargin);
        assertEquals(35, logo.topMargin);

        // Switching the qualifiers to landscape does not move the views by itself;
        // onConfigurationChanged must lay the overlays out again to pick up the landscape margins.
        RuntimeEnvironment.setQualifiers("+land");
        creative.onConfigurationChanged();
        logo = (RelativeLayout.LayoutParams) creative.logoView.getLayoutParams();
        assertEquals(13, logo.leftMargin);
        assertEquals(43, logo.topMargin);
        RelativeLayout.LayoutParams click = (RelativeLayout.LayoutParams) creative.clickButtonView.getLayoutParams();
        assertEquals(13, click.rightMargin);
        assertEquals(13, click.bottomMargin);
    }
}
