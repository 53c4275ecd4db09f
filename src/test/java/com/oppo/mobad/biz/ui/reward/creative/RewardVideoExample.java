/*
 * Runs a demonstration of the reward-video screen, doing the ad SDK's part as the class comment
 * says. main runs it through JUnitCore, prints any failure trace and exits with 1 on failure.
 * ClockPlayer reads its position from the main looper's clock, so ExampleCreative's countdown
 * moves only as the looper is idled. run prints the close text each second, taps close at 2 s and
 * 6 s, then clicks the action button and toggles volume twice, while the callback prints what the
 * screen reports. RewardVideoBaseCreativeTest reuses ClockPlayer, ExampleCreative and tap.
 */
package com.oppo.mobad.biz.ui.reward.creative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.widget.listener.CreativeCallback;
import com.oppo.mobad.biz.ui.widget.video.player.VideoPlayer;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward-video screen's example, doing the ad SDK's part: a subclass with a 15 s player on the
 * main looper's clock, shown in an activity, bound to an ad item, its countdown run, close tapped
 * before and after the 5 s threshold, and volume tapped twice.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoExample {
    /** Plays a video of DURATION_MS on the main looper's clock. */
    static class ClockPlayer implements VideoPlayer {
        static final long DURATION_MS = 15000L;
        final View view;
        /**
         * Taken when the player is constructed, so positions count from that moment.
         */
        final long start = SystemClock.uptimeMillis();
        /**
         * The last value the screen passed to setSoundOn, read by the tests.
         */
        boolean soundOn;

        ClockPlayer(Context context) {
            view = new View(context);
            view.setBackgroundColor(0xff303f9f);
            // A plain View draws no content of its own, so this gives it a visible height.
            view.setMinimumHeight(400);
        }

        @Override
        public View getPlayerView() {
            return view;
        }

        @Override
        public long getDuration() {
            return DURATION_MS;
        }

        @Override
        public long getCurrentPosition() {
            // Elapsed main-looper time, capped at the duration: 5 s after construction this gives
            // 5000, and 20 s after it still gives 15000.
            return Math.min(DURATION_MS, SystemClock.uptimeMillis() - start);
        }

        @Override
        public void setSoundOn(boolean soundOn) {
            this.soundOn = soundOn;
        }
    }

    static class ExampleCreative extends RewardVideoBaseCreative {
        ExampleCreative(Activity activity, CreativeCallback callback) {
            // The base class takes the activity through a weak reference.
            super(new WeakReference<>(activity), callback);
        }

        @Override
        protected VideoPlayer createPlayer() {
            return new ClockPlayer(context);
        }

        @Override
        public void bindData(AdItemData item, MaterialFileData file, String s) {
            adItemData = item;
            materialFile = file;
            // Close is refused before 5 s of playback; with the 15 s player, that is the point
            // when 10 s remain.
            skipThresholdSeconds = 5;
            setButtonText(item);
            for (View view : Arrays.asList(logoView, volumeView, closeCountView, clickButtonView)) {
                view.setVisibility(View.VISIBLE);
            }
            addOverlayViews();
            // Posted last, once the label, visibility and overlays are set, so the first tick
            // updates views that are already in place.
            postCountRunnable();
        }

        @Override
        public void onResume() {
            // onResume and onPause restart and stop the same countdown runnable that bindData
            // posts.
            postCountRunnable();
        }

        @Override
        public void onPause() {
            removeCountRunnable();
        }

        @Override
        public void onDestroy() {
            finished = true;
            removeCountRunnable();
        }
    }

    /** A finger down at (10, 5) and up at (12, 6) on the view. */
    static void tap(View view) {
        // Event times are 0 and there is no meta state; only the action and coordinates matter,
        // and RewardVideoBaseCreativeTest expects onClick to report 10, 5, 12, 6.
        view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 10f, 5f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 12f, 6f, 0));
        // The click that the view posts on the up event runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(RewardVideoExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExampleCreative creative = new ExampleCreative(activity, new CreativeCallback() {
            @Override
            public void onClose() {
                System.out.println("   callback: close");
            }

            @Override
            public void onClick(int[] positions) {
                System.out.println("   callback: click at " + Arrays.toString(positions));
            }
        });
        activity.setContentView(creative.getRootView());
        creative.bindData(new AdItemData(Collections.singletonList(new MaterialData(3))), new MaterialFileData(), null);
        System.out.println("action button: " + creative.clickButtonView.getText());
        // Sixteen passes, from 0 to 15 s. Each pass runs what is due, prints the text with the tab
        // written as \t, and then moves the clock on one second.
        for (int second = 0; second <= 15; second++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(second + " s played: " + creative.closeCountView.getText().toString().replace("\t", "\\t"));
            // At 2 s the tap comes before the 5 s threshold and at 6 s after it, so only the
            // second tap is expected to reach onClose.
            if (second == 2 || second == 6) {
                System.out.println("   tap close");
                tap(creative.closeCountView);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        tap(creative.clickButtonView);
        // The counter named tap does not hide the static method tap, because Java keeps variable
        // names and method names apart.
        for (int tap = 0; tap < 2; tap++) {
            tap(creative.volumeView);
            System.out.println("volume tapped: icon " + (creative.volumeOn ? "on" : "off") + ", player sound " + ((ClockPlayer) creative.videoPlayer).soundOn);
        }
    }
}
