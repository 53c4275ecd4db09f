/*
 * Runs the game from the command line under Robolectric, as the class comment describes. main
 * passes the words through a system property, play interprets them one at a time, and settle does
 * Android's part after each word. The screens list holds every live activity in start order: the
 * first is MainActivity and the last is the one on top. settle adds started activities to the list
 * and removes finished ones, and tap acts on the last entry. Log output is streamed to standard
 * output, so what the app logs appears between the printed reports.
 */
package velromex.oppo.nearme.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start: under Robolectric, Android creates MyApplication from the manifest and starts and
 * resumes MainActivity; then each word plays the game's part: showBannerAd true|false,
 * showInterAd, showVideoAd, showNativeAd N, exitGame; "tap ID" taps a view of the screen on top,
 * "closeAd" closes the dialog that shows. After each one, three times over, the main looper
 * runs for 20 s, the activities asked for are started and those finished are destroyed, as
 * Android would; the log and what is on screen are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * Controllers of the live activities, oldest first; the last is treated as the screen on top.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public static void main(String[] args) {
        // JUnitCore passes no arguments to the test, so the words travel in a system property;
        // with no arguments the property is empty and only the start is reported.
        System.setProperty("game.words", String.join(" ", args));
        Result result = new JUnitCore().run(GameStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() {
        ShadowLog.stream = System.out;
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        settle("start");
        MainActivity game = (MainActivity) screens.get(0).get();
        String words = System.getProperty("game.words", "").trim();
        // Splits on runs of whitespace. An empty string would otherwise split into one empty word,
        // which the switch would reject.
        Iterator<String> it = Arrays.asList(words.isEmpty() ? new String[0] : words.split("\\s+")).iterator();
        while (it.hasNext()) {
            String word = it.next();
            switch (word) {
                case "showBannerAd":
                    // Words with an argument take the next token, so a missing argument at the end
                    // throws NoSuchElementException. parseBoolean gives true only for "true", in
                    // any case, so any other text passes false.
                    String active = it.next();
                    game.showBannerAd(Boolean.parseBoolean(active));
                    // The argument is added so the report heading names it, as in "after
                    // showBannerAd true".
                    word += " " + active;
                    break;
                case "showInterAd":
                    game.showInterAd();
                    break;
                case "showVideoAd":
                    game.showVideoAd();
                    break;
                case "showNativeAd":
                    String index = it.next();
                    // A non-numeric index throws NumberFormatException and ends the run.
                    game.showNativeAd(Integer.parseInt(index));
                    word += " " + index;
                    break;
                case "exitGame":
                    game.exitGame();
                    break;
                case "tap":
                    String idName = it.next();
                    view(screens.get(screens.size() - 1).get(), idName).performClick();
                    word += " " + idName;
                    break;
                case "closeAd":
                    // Expects a dialog to have been shown; with none, getLatestDialog returns
                    // null.
                    ShadowDialog.getLatestDialog().dismiss();
                    break;
                default:
                    throw new IllegalArgumentException("unknown word: " + word);
            }
            settle(word);
        }
    }

    private void settle(String word) {
        // Three rounds, so that work a new screen posts while starting, or a screen it starts in
        // turn, is settled too.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            Intent intent;
            // Every pending start is built and taken through create, start and resume before the
            // finishing check below, so a screen that finishes while starting is destroyed in the
            // same round.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.add(Robolectric.buildActivity(type, intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Iterates over a copy because finished screens are removed from the list inside the
            // loop.
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing()) {
                    System.out.println("== finished: " + screen.get().getClass().getSimpleName());
                    screen.pause().stop().destroy();
                    screens.remove(screen);
                }
            }
        }
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("== the game's process was killed");
            // After a kill no screen is treated as live, so the report says the game has ended.
            screens.clear();
        }
        System.out.println("== after " + word + ":");
        if (!screens.isEmpty() && screens.get(0).get() instanceof MainActivity) {
            ViewGroup content = screens.get(0).get().findViewById(android.R.id.content);
            // Takes the content's last child as the banner; getChildAt returns null when the
            // content is empty, hence the null checks.
            View banner = content.getChildAt(content.getChildCount() - 1);
            System.out.println("   banner on the content: " + (banner != null) + ", "
                    + (banner != null && banner.getVisibility() == View.VISIBLE ? "VISIBLE" : "hidden"));
        }
        if (screens.isEmpty()) {
            System.out.println("   no screen left: the game has ended");
            return;
        }
        // The latest dialog ever shown may since have been dismissed, so isShowing is checked as
        // well.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("   dialog showing: " + (dialog != null && dialog.isShowing()));
        Activity top = screens.get(screens.size() - 1).get();
        System.out.println("   screen on top: " + top.getClass().getSimpleName());
        if (top instanceof NativeAdActivity) {
            int background = shadowOf(view(top, "app_layout").getBackground()).getCreatedFromResId();
            // 0 means that app_layout's background did not come from a drawable resource;
            // otherwise the resource's entry name is printed.
            System.out.println("   background " + (background == 0 ? "the layout's own" : top.getResources().getResourceEntryName(background))
                    + ", title \"" + text(top, "app_title_view") + "\", description \"" + text(top, "app_desc_view")
                    + "\", button \"" + text(top, "install_btn") + "\"");
        }
    }

    private static View view(Activity activity, String idName) {
        // Resolves an id name such as install_btn at run time; getIdentifier gives 0 for a name it
        // does not know.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    private static CharSequence text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText();
    }
}
