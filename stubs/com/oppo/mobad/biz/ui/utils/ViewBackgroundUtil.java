package com.oppo.mobad.biz.ui.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Small replacement for the ad SDK's background helper.
 */
public class ViewBackgroundUtil {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
