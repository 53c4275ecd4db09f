package com.oppo.cmn.base.utils.device;

import android.content.Context;

/**
 * Small replacement for the ad SDK's device helper: the device facts that its init gathers have no
 * reader here, so it does nothing.
 */
public class DeviceUtils {
    public static void init(Context context, int flags) {
    }
}
