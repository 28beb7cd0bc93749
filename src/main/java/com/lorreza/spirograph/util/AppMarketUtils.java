package com.lorreza.spirograph.util;

import android.app.Activity;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.ui.MainActivity;

/**
 * Asks for a rating on the app's second start.
 */
public class AppMarketUtils {
    private static final String START_COUNT = "start_count";

    public static void addStartCount() {
        MyApp.mSettings.edit().putInt(START_COUNT, MyApp.mSettings.getInt(START_COUNT, 0) + 1).commit();
    }

    /**
     * The count only grows, so the dialog shows on the second start alone.
     */
    public static void startCommentDialog(Activity activity) {
        if (MyApp.mSettings.getInt(START_COUNT, 0) == 2) {
            ((MainActivity) activity).commentDialog();
        }
    }
}
