package com.oppo.cmn.base.res.asset;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small replacement for the ad SDK's asset helper: the drawable of an asset file, null where there
 * is none.
 */
public class AssetUtils {
    public static Drawable getAssetDrawable(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return Drawable.createFromStream(in, assetName);
        } catch (IOException e) {
            return null;
        }
    }
}
