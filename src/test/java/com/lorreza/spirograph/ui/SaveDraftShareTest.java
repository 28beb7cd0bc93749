/*
 * Robolectric tests of MainActivity's save, draft list and share buttons. Each test drives the
 * real views and then reads the files written under the spiro folder. start() must run first,
 * because it sets main and drawView, and gears, draw, save and openDrafts all read them. A typical
 * test picks gear positions, drags a circle on the canvas and saves, then compares decoded files
 * with drawView's bitmap. Results from the draft list or the share chooser go back to main through
 * receiveResult, as the system would deliver them.
 */
package com.lorreza.spirograph.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.lorreza.spirograph.AppTestBase;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.adapter.BigGearAdapter;
import com.lorreza.spirograph.adapter.GearAdapter;
import com.lorreza.spirograph.util.UiUtil;
import com.lorreza.spirograph.view.DrawView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaveDraftShareTest extends AppTestBase {
    private MainActivity main;
    private DrawView drawView;

    /**
     * Sets main and drawView, which every other helper here reads, so each test calls it before
     * anything else.
     */
    private void start() {
        agree();
        main = startMain().get();
        drawView = (DrawView) main.findViewById(R.id.drawView);
    }

    /**
     * Clicks list rows by position and passes the position as the row id too, with no row view.
     * The positions appear again in the draft's file name, as in 1_5 for gears(1, 5).
     */
    private void gears(int big, int small) {
        ListView bigList = (ListView) main.findViewById(R.id.draw_big_gear_list);
        bigList.performItemClick(null, big, big);
        ListView smallList = (ListView) main.findViewById(R.id.draw_gear_list);
        smallList.performItemClick(null, small, small);
    }

    /** Drags round the canvas centre, so the pen draws. */
    private void draw() {
        // The radius is 80% of half the view height, so the circle stays inside vertically: for a
        // view 400 high, cy is 200, r is 160 and y runs from 40 to 360.
        float cx = drawView.getWidth() / 2f, cy = drawView.getHeight() / 2f, r = cy * 0.8f;
        long t = SystemClock.uptimeMillis();
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + r, cy, 0));
        // Steps of 10 degrees from 10 to 720 give 72 moves, two full turns. Each move's event time
        // is t plus its angle in ms, so the up at t + 730 comes last.
        for (int a = 10; a <= 720; a += 10) {
            double rad = Math.toRadians(a);
            drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + a, MotionEvent.ACTION_MOVE,
                    cx + r * (float) Math.cos(rad), cy + r * (float) Math.sin(rad), 0));
        }
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 730, MotionEvent.ACTION_UP, cx + r, cy, 0));
    }

    /**
     * Clicks save and returns the draft whose name sorts last as a string. An absent or empty
     * draft folder makes files[0] throw, which fails the test.
     */
    private File save() {
        main.findViewById(R.id.draw_save).performClick();
        File[] files = folder("draft").listFiles();
        File newest = files[0];
        for (File f : files) {
            newest = f.getName().compareTo(newest.getName()) > 0 ? f : newest;
        }
        return newest;
    }

    private File folder(String name) {
        // Joins UiUtil's SD path, /spiro/ and the name; folder("") is the spiro folder itself.
        return new File(UiUtil.getSdPath(main) + "/spiro/" + name);
    }

    @Test
    public void saveWritesCanvasAsDraft() {
        start();
        gears(1, 5);
        draw();
        File file = save();
        assertEquals(main.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // The name must be digits followed by the big and small gear positions picked above.
        assertTrue(file.getName().matches("\\d+_1_5\\.png"));
        // sameAs compares size, config and every pixel, so the saved PNG must match the canvas
        // exactly.
        assertTrue(BitmapFactory.decodeFile(file.getPath()).sameAs(drawView.getBitmap()));
    }

    @Test
    public void saveFailsWhereDraftFolderCannotBeMade() throws Exception {
        start();
        // Makes the spiro folder, then a plain file named draft inside it, so no draft folder can
        // be created there and save is expected to report save_failed.
        folder("").mkdirs();
        assertTrue(folder("draft").createNewFile());
        main.findViewById(R.id.draw_save).performClick();
        assertEquals(main.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    private GridView openDrafts() {
        main.findViewById(R.id.draw_draft).performClick();
        // The draft list is expected to be started for result with request code 0; the share test
        // expects 1.
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, open.requestCode);
        // Building DraftActivity from the intent main started gives it the same extras it would
        // get on a device.
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, open.intent).setup().get();
        return (GridView) drafts.findViewById(R.id.draft_grid);
    }

    @Test
    public void draftsNewestFirstPickLoadsAndDeleteRemoves() {
        start();
        gears(1, 5);
        draw();
        File older = save();
        // Clears the canvas and saves again without drawing, so the newer draft holds the cleared
        // canvas with gears 4 and 20.
        main.findViewById(R.id.draw_clear).performClick();
        gears(4, 20);
        File newer = save();
        // Backdates the older draft by a minute against the newer one; with the grid newest first,
        // the older draft is expected at index 1.
        assertTrue(older.setLastModified(newer.lastModified() - 60000));
        Bitmap picture = BitmapFactory.decodeFile(older.getPath());
        // Checked before loading, so the later sameAs proves the canvas switched to the older
        // draft rather than keeping what it had.
        assertFalse(picture.sameAs(drawView.getBitmap()));

        GridView grid = openDrafts();
        assertEquals(2, grid.getChildCount());
        // Tapping the older draft's picture is expected to finish the list with RESULT_OK and the
        // draft's path in the path extra.
        grid.getChildAt(1).findViewById(R.id.imageView1).performClick();
        Activity drafts = (Activity) grid.getContext();
        assertTrue(drafts.isFinishing());
        Intent result = shadowOf(drafts).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(drafts).getResultCode());
        assertEquals(older.getPath(), result.getStringExtra("path"));
        // Gives that result to main as for the draft request; main must then show the older
        // picture and reselect gears 1 and 5.
        shadowOf(main).receiveResult(new Intent(main, DraftActivity.class), Activity.RESULT_OK, result);
        assertTrue(picture.sameAs(drawView.getBitmap()));
        ListView bigList = (ListView) main.findViewById(R.id.draw_big_gear_list);
        assertEquals(1, ((BigGearAdapter) bigList.getAdapter()).getCurrPos());
        ListView smallList = (ListView) main.findViewById(R.id.draw_gear_list);
        assertEquals(5, ((GearAdapter) smallList.getAdapter()).getCurrPos());

        grid = openDrafts();
        // The delete button is taken as the third child of the first child of the grid's parent,
        // so reordering that layout breaks this lookup.
        View deleteButton = ((ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0)).getChildAt(2);
        deleteButton.performClick();
        idle(100);
        // With newest first, child 0 is the newer draft; its imageView2 is expected to delete the
        // file and drop it from both the adapter and the grid.
        grid.getChildAt(0).findViewById(R.id.imageView2).performClick();
        idle(100);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, grid.getChildCount());

        // A draft file that no longer decodes leaves the canvas as it was.
        result.putExtra("path", newer.getPath());
        // Reuses the earlier result intent with only the path changed to the deleted file.
        shadowOf(main).receiveResult(new Intent(main, DraftActivity.class), Activity.RESULT_OK, result);
        assertTrue(picture.sameAs(drawView.getBitmap()));
    }

    @Test
    public void shareSendsWatermarkedPngThroughChooserAndUnlocksAutoDraw() {
        start();
        draw();
        View draft = main.findViewById(R.id.draw_apprecommend);
        ViewGroup tools = (ViewGroup) draft.getParent();
        // The share button is taken as the view right after draw_apprecommend among its siblings,
        // so it depends on the toolbar's child order.
        tools.getChildAt(tools.indexOfChild(draft) + 1).performClick();
        IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // Share must start a chooser for result with code 1. The chooser wraps an ACTION_SEND
        // whose stream is a content URI from the app's FileProvider authority, naming the single
        // file in share.
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lorreza.spirograph.fileprovider", uri.getAuthority());
        File[] shared = folder("share").listFiles();
        assertEquals(1, shared.length);
        assertEquals(shared[0].getName(), uri.getLastPathSegment());
        Bitmap png = BitmapFactory.decodeFile(shared[0].getPath());
        Bitmap canvas = drawView.getBitmap();
        // The shared image is expected to be white at its top-left corner.
        assertEquals(Color.WHITE, png.getPixel(0, 0));
        int w = canvas.getWidth(), h = canvas.getHeight(), changed = 0;
        // Samples every second pixel in the right quarter and bottom eighth, where a watermark is
        // expected. For an 800 by 1200 canvas, x runs from 600 to 798 and y from 1050 to 1198,
        // giving 100 by 75, or 7500, samples. Reading png at canvas coordinates needs the PNG to
        // be at least the canvas size, or getPixel throws.
        for (int x = w * 3 / 4; x < w; x += 2) {
            for (int y = h - h / 8; y < h; y += 2) {
                changed += png.getPixel(x, y) != canvas.getPixel(x, y) ? 1 : 0;
            }
        }
        assertNotEquals("watermark bottom right", 0, changed);
        // Auto draw must stay locked until the chooser's result arrives, here cancelled with no
        // data.
        assertFalse(MainActivity.canAutoPlay);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(MainActivity.canAutoPlay);
    }
}
