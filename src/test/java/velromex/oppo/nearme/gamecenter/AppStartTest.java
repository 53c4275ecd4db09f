/*
 * Checks what the manifest start gives: the application class, values read through Constants, and
 * MainActivity's ad setup. Load answers are posted to the main looper, so readiness logs are
 * counted only after idling.
 */
package velromex.oppo.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app and its game screen as Android starts them from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Counts the log entries under the tag whose message contains the fragment; GameCallsTest uses
     * it too.
     */
    static int logged(String tag, String fragment) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(fragment)).count();
    }

    @Test
    public void appStartReadsSdkInfo() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("banner-pos-placeholder", Constants.GetSdkString("AD_BANNER"));
        // A key absent from the SDK info reads as "0".
        assertEquals("0", Constants.GetSdkString("NO_SUCH_KEY"));
    }

    @Test
    public void gameScreenBuildsItsAdsWithTheBannerAddedAndHidden() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted load answers; before this, no onAdReady is logged.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = game.findViewById(android.R.id.content);
        View banner = content.getChildAt(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, logged("IBannerAdListener", "onAdReady"));
        assertEquals(1, logged("IInterstitialAdListener", "onAdReady"));
    }

    @Test
    public void normalShowBannerShowsTheBannerFromTheStart() throws Exception {
        // Set before the activity is built so that its creation sees the flag; no idle is needed
        // before checking visibility.
        Constants.sdkJson.put("IsNormalShowBanner", true);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
    }
}
