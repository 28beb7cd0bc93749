/*
 * Tests the app recommendation page, which fetches its list from the web host held in host and
 * keeps it in the files directory as .app_file. open goes from the drawing screen to the page,
 * waits for the progress dialog to close and returns the list; emptyHost swaps in a host on an
 * empty directory so a later fetch finds no list. Rows are read through their app_text and app_btn
 * views.
 */
package com.lorreza.spirograph.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorreza.spirograph.AppTestBase;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppRecommendTest extends AppTestBase {
    private MainActivity main;
    private AppRecommend page;

    /** Opens the recommendations from the drawing screen; returns its list once no download runs. */
    private ListView open() throws InterruptedException {
        // Only the first call starts the app; later calls reuse the same drawing screen.
        if (main == null) {
            agree();
            main = startMain().get();
        }
        ShadowDialog.reset();
        main.findViewById(R.id.draw_apprecommend).performClick();
        // The page is built from the intent the button click started.
        page = Robolectric.buildActivity(AppRecommend.class, nextStarted(main)).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to 200 × 50 ms, about 10 s, running idle between sleeps so the fetch result can
        // reach the page and close the dialog.
        for (int i = 0; i < 200 && progress != null && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        // A dialog still showing after the wait fails the test.
        assertTrue(progress == null || !progress.isShowing());
        idle(10);
        return (ListView) page.findViewById(R.id.app_recommend);
    }

    private static String text(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.app_text)).getText().toString().trim();
    }

    /**
     * Clicks the row's button and returns whatever activity intent the page started next, or null.
     */
    private Intent tap(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.app_btn).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    private void emptyHost() throws Exception {
        // Stops the current host and starts one on a new empty temp directory, which has no list
        // to serve.
        host.stop();
        host = AppHost.start(Files.createTempDirectory("www").toFile());
    }

    @Test
    public void firstOpenDownloadsListAndSecondOpenReadsKeptFile() throws Exception {
        ListView list = open();
        // A progress dialog shows the first open fetched the list.
        assertTrue(ShadowDialog.getLatestDialog() != null);
        assertTrue(new File(MyApp.mContext.getFilesDir(), ".app_file").exists());
        assertEquals(2, list.getChildCount());
        assertEquals("上百张线稿，随心涂色。", text(list, 0));
        assertEquals("从九块到一百块，难度自选。", text(list, 1));
        emptyHost();
        list = open();
        // With the host empty, the second open shows no progress dialog yet still lists both rows,
        // so they come from .app_file.
        assertNull("no download", ShadowDialog.getLatestDialog());
        assertEquals(2, list.getChildCount());
        assertEquals("上百张线稿，随心涂色。", text(list, 0));
    }

    @Test
    public void failedDownloadJustClosesProgress() throws Exception {
        emptyHost();
        ListView list = open();
        assertTrue(ShadowDialog.getLatestDialog() != null);
        // After a failed fetch the list is empty but the page stays open.
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(page.isFinishing());
    }

    @Test
    public void rowButtonOpensDownloadPageOrInstalledApp() throws Exception {
        ListView list = open();
        Intent view = tap(list, 0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app-host.example/apk/colorbook.apk", view.getDataString());

        ShadowPackageManager pm = shadowOf(MyApp.mContext.getPackageManager());
        Bundle meta = new Bundle();
        // A channel value in the app's own metadata and an installed package with a launcher
        // activity change what the row buttons do.
        meta.putString("UMENG_CHANNEL", "huawei");
        pm.getInternalMutablePackageInfo(MyApp.mContext.getPackageName()).applicationInfo.metaData = meta;
        PackageInfo puzzle = new PackageInfo();
        puzzle.packageName = "com.example.puzzle";
        puzzle.applicationInfo = new ApplicationInfo();
        puzzle.applicationInfo.packageName = puzzle.packageName;
        pm.installPackage(puzzle);
        ComponentName launcher = new ComponentName(puzzle.packageName, "com.example.puzzle.Start");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);

        // Reopened after the package changes: row 0 now opens a channel-specific page and row 1
        // launches the installed app's launcher activity.
        list = open();
        assertEquals("https://app-host.example/hw/colorbook", tap(list, 0).getDataString());
        assertEquals(launcher, tap(list, 1).getComponent());
    }
}
