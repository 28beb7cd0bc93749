/*
 * Tests the about screen and the rate dialog with Robolectric: the app starts through startMain,
 * dialogs are read from ShadowDialog and started intents from the activity's shadow. The rate test
 * depends on the start counter kept in MyApp.mSettings under "start_count", which it reads and
 * sets between starts, and on a market activity it registers in the shadow package manager only
 * for its second half.
 */
package com.lorreza.spirograph.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.spirograph.AppTestBase;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutRateTest extends AppTestBase {

    @Test
    public void aboutShowsVersionAndBackCloses() {
        agree();
        startMain();
        // The about screen is built on its own; the first child of the version text's parent
        // serves as the back control.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView version = (TextView) about.findViewById(R.id.version);
        assertEquals("版本 1.0", version.getText().toString());
        ((ViewGroup) version.getParent()).getChildAt(0).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * The drawing screen from the latest start, kept so the rate test can read what it started.
     */
    private MainActivity main;

    /** Starts the app; returns the rate dialog it showed, or null. */
    private Dialog start() {
        // Resetting first makes getLatestDialog return only a dialog shown during this start.
        ShadowDialog.reset();
        main = startMain().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
            assertEquals(main.getString(R.string.comment_str), message.getText().toString());
            assertTrue(dialog.isShowing());
        }
        return dialog;
    }

    @Test
    public void rateDialogOnSecondStartOnlyAndConfirmOpensMarket() {
        agree();
        // First start shows nothing; the second shows the dialog, and confirming with no market
        // app gives a toast and starts nothing; the third shows nothing and the counter reads 3.
        assertNull(start());
        start().findViewById(R.id.dialog_right).performClick();
        assertEquals("无法打开应用市场", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(start());
        assertEquals(3, MyApp.mSettings.getInt("start_count", 0));

        // Registers an activity answering ACTION_VIEW with the market scheme so the confirm button
        // has a target.
        ShadowPackageManager pm = shadowOf(MyApp.mContext.getPackageManager());
        ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
        pm.addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(market, filter);
        // Setting the count back to 1 makes the next start show the dialog again; confirming now
        // starts a VIEW intent naming the app's package.
        MyApp.mSettings.edit().putInt("start_count", 1).commit();
        start().findViewById(R.id.dialog_right).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lorreza.spirograph", intent.getDataString());
    }
}
