/*
 * Drives MainActivity's entry points as the game would and checks the effects through logs,
 * dialogs and started activities. Each test starts the game through the main controller and idles
 * the main looper after its calls, because load answers arrive as tasks posted to that looper. A
 * request for NativeAdActivity is only recorded as an intent, so startNativeScreen builds the
 * screen from it as Android would. Several tests change Constants before the call they check,
 * which changes the position ids and flags that the ads read.
 */
package velromex.oppo.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velromex.oppo.nearme.gamecenter.AppStartTest.logged;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.velromex.swingstar.nearme.gamecenter.R;

import java.time.Duration;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The game's calls through MainActivity and NativeAdActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Kept as a field so that destroyingTheScreensDestroysTheirAds can pause, stop and destroy the
     * same activity.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

    private MainActivity startGame() {
        main.setup();
        idle();
        return main.get();
    }

    private static void idle() {
        // Runs every main-looper task due within 20 s, including the posted load answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    /** Starts the screen that the app asked for, as Android would. */
    private static ActivityController<NativeAdActivity> startNativeScreen() {
        // Robolectric records startActivity calls instead of starting them; this takes the next
        // recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NativeAdActivity.class.getName(), intent.getComponent().getClassName());
        // Built with that intent so the screen sees what the game put into it.
        ActivityController<NativeAdActivity> screen = Robolectric.buildActivity(NativeAdActivity.class, intent).setup();
        idle();
        return screen;
    }

    private static int background(NativeAdActivity screen) {
        // The drawable resource that app_layout's background was created from; the tests expect 0
        // where the layout keeps its own background.
        return shadowOf(screen.findViewById(R.id.app_layout).getBackground()).getCreatedFromResId();
    }

    @Test
    public void bannerShowsAndHides() {
        MainActivity game = startGame();
        View banner = game.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        game.showBannerAd(true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.showBannerAd(false);
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialShowsAndLoadsAgainWhenClosed() {
        startGame().showInterAd();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(1, logged("IInterstitialAdListener", "onAdClose"));
        // One ready comes from the game's start and more follow the close, three in all, so
        // closing starts a new load.
        assertEquals(3, logged("IInterstitialAdListener", "onAdReady"));
    }

    @Test
    public void rewardVideoPlaysAndRewardsTheGame() {
        startGame().showVideoAd();
        idle();
        // Once the video ad completes, the game is sent one VideoCallBack message with an empty
        // argument.
        assertEquals(1, logged("Unity", "UnitySendMessage(\"sdkManager\", \"VideoCallBack\", \"\")"));
    }

    @Test
    public void videoWithNoPositionIdOpensTheNativeScreenWithTheLastBackground() throws JSONException {
        // An empty position id makes MobAdManager.answerLoad fail the load with "the ad has no
        // position id".
        Constants.sdkJson.put("AD_VIDEO", "");
        Constants.BackgroundIndex = 7;
        startGame().showVideoAd();
        idle();
        assertEquals(0, logged("Unity", "VideoCallBack"));
        // Instead of the callback, the native screen opens with background 7, the index set above.
        assertEquals(R.drawable.background7, background(startNativeScreen().get()));
    }

    @Test
    public void nativeScreenShowsTheAdReportsClicksAndCloses() {
        startGame().showNativeAd(3);
        NativeAdActivity screen = startNativeScreen().get();
        assertEquals(R.drawable.background3, background(screen));
        assertEquals("title of native-pos-placeholder", ((TextView) screen.findViewById(R.id.app_title_view)).getText().toString());
        assertEquals("description of native-pos-placeholder", ((TextView) screen.findViewById(R.id.app_desc_view)).getText().toString());
        assertEquals("install native-pos-placeholder", ((TextView) screen.findViewById(R.id.install_btn)).getText().toString());
        for (int id : new int[] {R.id.install_btn, R.id.app_icon_view, R.id.app_layout, R.id.app_bg}) {
            screen.findViewById(id).performClick();
        }
        // Each of the four views reports one click on the native ad under the MobAdStandIn tag.
        assertEquals(4, logged("MobAdStandIn", "click of native-pos-placeholder"));
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeBackgroundStaysTheLayoutsOutsideOneToTwentyAndInASingleGame() throws JSONException {
        MainActivity game = startGame();
        game.showNativeAd(21);
        // Index 21 lies outside 1 to 20, so the screen keeps its layout's background and this
        // reads 0.
        assertEquals(0, background(startNativeScreen().get()));
        // With the single-game flag, even an in-range index leaves the layout's background in
        // place.
        Constants.sdkJson.put("IsSingleGame", true);
        game.showNativeAd(3);
        assertEquals(0, background(startNativeScreen().get()));
    }

    @Test
    public void nativeLoadWithNoFillShowsTheInterstitialAndFinishes() throws JSONException {
        MainActivity game = startGame();
        // The key is spelled as the app reads it. The empty id makes the native load fail, after
        // which the screen shows the interstitial and finishes.
        Constants.sdkJson.put("AD_NAITVE", "");
        game.showNativeAd(3);
        NativeAdActivity screen = startNativeScreen().get();
        assertTrue(screen.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitGameEndsTheGame() {
        MainActivity game = startGame();
        game.exitGame();
        assertTrue(game.isFinishing());
        // ShadowProcess records killProcess instead of ending the test's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void destroyingTheScreensDestroysTheirAds() {
        startGame().showNativeAd(3);
        startNativeScreen().pause().stop().destroy();
        main.pause().stop().destroy();
        // The ads on the two screens log four destroyed messages in all.
        assertEquals(4, logged("MobAdStandIn", "destroyed"));
        MainActivity.handleShowInterAd();
        // After the destroy, a static show call logs that the ad was destroyed instead of showing
        // it.
        assertEquals(1, logged("IInterstitialAdListener", "the ad was destroyed"));
    }
}
