package com.oppo.cmn.base.utils.screen;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Small replacement for the ad SDK's screen helper.
 */
public class ScreenUtils {
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
