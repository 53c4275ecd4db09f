/*
 * Static state shared across the app: the SDK settings JSON loaded at startup and the background
 * index set before the native-ad screen opens; GetSdkString returns "0" for a missing key.
 */
package velromex.oppo.nearme.gamecenter;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {
    public static int BackgroundIndex = 1;
    public static JSONObject sdkJson;

    public static String GetSdkString(String key) {
        try {
            return sdkJson.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "0";
        }
    }
}
