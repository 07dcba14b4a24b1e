package com.quanoto.rpm.datastoragemodule.format;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class DeviceInfo {

    /**
     * Returns the battery "health" of the device.
     * Based on the values of the Battery manager.
     *
     * @param context used to get the battery intent
     * @return the health of the battery
     */
    public static int getBatteryHealth(Context context) {
        // A null receiver returns the sticky battery broadcast without registering anything, so
        // there is nothing to unregister.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent != null ? intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN) : BatteryManager.BATTERY_HEALTH_UNKNOWN;
    }

    /**
     * Returns the battery level as a fraction of the battery scale
     *
     * @param context used to get the battery intent
     * @return the battery level or -1.0f in case its unavailable
     */
    public static float getBatteryLevel(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Returns a fraction, not a percentage. For example, level 45 on scale 100 gives 0.45.
        return intent != null ? ((float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)) : -1.0f;
    }


    /**
     * Returns the screen width
     *
     * @param context used to get the window manager
     * @return a zero or positive number
     */

    public static int getScreenWidth(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            // Real metrics give the full display size, including system bars. The result is 0 when
            // no WindowManager is available.
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.widthPixels;
        }
        return 0;
    }

    /**
     * Returns the screen height
     *
     * @param context used to get the window manager
     * @return a zero or positive number
     */

    public static int getScreenHeight(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            // Real metrics give the full display size, including system bars.
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        }
        return 0;
    }
}
