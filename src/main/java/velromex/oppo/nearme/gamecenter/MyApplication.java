/*
 * Runs at process start, before any activity. It loads sdkinfo.json from assets into
 * Constants.sdkJson, then starts the ad SDK with APP_ID and the game-center SDK with APP_SECRET.
 * MainActivity reads its ad ids from the same JSON, so it depends on this step.
 */
package velromex.oppo.nearme.gamecenter;

import android.app.Application;

import com.nearme.game.sdk.GameCenterSDK;
import com.oppo.mobad.api.MobAdManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        String APP_ID = null;
        String APP_SECRET = null;
        Constants.sdkJson = parseJSONWithJSONObject("sdkinfo.json");
        try {
            // One try block covers both reads, so a missing APP_ID also leaves APP_SECRET null,
            // and both inits then receive null.
            APP_ID = Constants.sdkJson.getString("APP_ID");
            APP_SECRET = Constants.sdkJson.getString("APP_SECRET");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobAdManager.getInstance().init(this, APP_ID);
        GameCenterSDK.init(APP_SECRET, this);
    }

    // Reads an asset file and parses its whole content as JSON; null on any failure
    private JSONObject parseJSONWithJSONObject(String filename) {
        // JSON needs no line breaks between tokens, so joining the lines without them parses the
        // same.
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(filename));
            BufferedReader bufReader = new BufferedReader(inputReader);
            while (true) {
                String line = bufReader.readLine();
                if (line != null) {
                    result = result + line;
                } else {
                    bufReader.close();
                    return new JSONObject(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
