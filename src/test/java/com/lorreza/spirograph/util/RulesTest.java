/*
 * Tests of rules the app reads from data. They cover the ad switch file choosing the splash
 * provider and the auto-draw prompt, the stored adtype alternating, gear positions parsed from
 * draft names, and the two-day install boundary for auto draw. emptyHost restarts the host on an
 * empty folder before each test, and switchFile then sets or removes the local switch file, so
 * each case sees only what it wrote.
 */
package com.lorreza.spirograph.util;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreza.spirograph.AppTestBase;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.ad.DYSplashAd;
import com.lorreza.spirograph.bean.DraftBean;
import com.lorreza.spirograph.ui.FirstActivity;
import com.lorreza.spirograph.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTestBase {
    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    /** A host without the switch file, so only the file written here counts. */
    @Before
    public void emptyHost() throws Exception {
        host.stop();
        host = AppHost.start(Files.createTempDirectory("www").toFile());
    }

    private static void switchFile(String line) throws Exception {
        File file = new File(MyApp.mContext.getFilesDir(), "spirograph_ad.txt");
        // null removes the switch file; any other value, even an empty one, is written as given.
        if (line == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), line.getBytes());
        }
    }

    /** Builds the splash; "1" where YLH went on to MainActivity at once, "0" where DY retried. */
    private static String splashProvider() {
        DYSplashAd.count = 0;
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // "none" marks a splash that neither started an activity at once nor left the DY counter
        // at 2.
        return nextStarted(first) != null ? "1" : DYSplashAd.count == 2 ? "0" : "none";
    }

    @Test
    public void adSwitchValuesAsSplashAndAutoDrawPromptReadThem() throws Exception {
        // Each case holds the switch content, the expected provider and the expected prompt's
        // string name. The first field picks the provider and the second the prompt, and spaces
        // around fields are ignored, so " 1 , 2 " gives 1 and share_toast0. A missing file or an
        // empty line gives 0 and share_toast, and a missing second field gives share_toast.
        String[][] cases = {{null, "0", "share_toast"}, {"", "0", "share_toast"},
                {" 1 , 2 ", "1", "share_toast0"}, {"0,2", "0", "share_toast0"}, {"1", "1", "share_toast"}};
        agree();
        MainActivity main = startMain().get();
        for (String[] c : cases) {
            switchFile(c[0]);
            // The switch content doubles as the failure message, naming the failing case.
            assertEquals(c[0], c[1], splashProvider());
            main.findViewById(R.id.auto_draw).performClick();
            TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
            // Resolves the expected prompt's string name to its resource id at run time.
            int id = main.getResources().getIdentifier(c[2], "string", main.getPackageName());
            assertEquals(c[0], main.getString(id), message.getText().toString());
        }
    }

    @Test
    public void splashControllAlternatesStoredType() throws Exception {
        // With the switch at 0, three splashes in a row must store adtype 1, then 0, then 1.
        switchFile("0");
        for (int expected : new int[]{1, 0, 1}) {
            assertEquals("0", splashProvider());
            assertEquals(expected, MyApp.mSettings.getInt("adtype", -1));
        }
    }

    @Test
    public void draftNamePartsWithMissingOrBadPart() {
        // Each case holds a draft name and the expected big and small positions, with defaults of
        // 2 and 11. A missing or non-numeric big part gives 2 but keeps a valid small part, as
        // 1_x_7 gives 2 and 7. A non-numeric small part gives both defaults, as 1_3_x gives 2 and
        // 11.
        String[][] cases = {{"1_3_7", "3", "7"}, {"1_3", "3", "11"}, {"1", "2", "11"},
                {"1__7", "2", "7"}, {"1_x_7", "2", "7"}, {"1_3_x", "2", "11"}};
        for (String[] c : cases) {
            DraftBean bean = new DraftBean();
            bean.setBigLitterGear(c[0]);
            assertEquals(c[0], c[1] + "_" + c[2], bean.getBigGear() + "_" + bean.getLitterGear());
        }
    }

    @Test
    public void twoDayBoundaryAsAutoDrawSeesIt() {
        agree();
        MainActivity main = startMain().get();
        ImageView auto = (ImageView) main.findViewById(R.id.auto_draw);
        String pkg = main.getPackageName();
        long now = System.currentTimeMillis();
        // Installed one minute more than two days ago, so the auto-draw click must show the
        // share_toast prompt.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(pkg).firstInstallTime = now - TWO_DAYS - 60000;
        // Resetting clears the latest dialog, so any dialog found next comes from this click.
        ShadowDialog.reset();
        auto.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView message = (TextView) prompt.findViewById(R.id.dialog_message);
        assertEquals(main.getString(R.string.share_toast), message.getText().toString());
        prompt.dismiss();

        // One minute short of two days: no prompt appears, and successive clicks show draw_play
        // and then draw_pause.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(pkg).firstInstallTime = now - TWO_DAYS + 60000;
        ShadowDialog.reset();
        auto.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(R.drawable.draw_play, shadowOf(auto.getDrawable()).getCreatedFromResId());
        auto.performClick();
        assertEquals(R.drawable.draw_pause, shadowOf(auto.getDrawable()).getCreatedFromResId());
    }
}
