package com.oppo.cmn.module.ui.cmn;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.oppo.cmn.base.res.asset.AssetUtils;

/**
 * Small replacement for the ad SDK's image button: a TextView on the normal asset image, on the
 * pressed one while pressed.
 */
public class StateImageButton extends TextView {
    public StateImageButton(Context context, String normalAsset, String pressedAsset) {
        super(context);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, AssetUtils.getAssetDrawable(context, pressedAsset));
        background.addState(new int[0], AssetUtils.getAssetDrawable(context, normalAsset));
        setBackground(background);
        setClickable(true);
    }
}
