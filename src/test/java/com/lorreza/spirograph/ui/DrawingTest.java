/*
 * Drives the drawing screen end to end through DrawingBase: touches on the drawing view, clicks on
 * toolbar buttons, list rows, palette cells and settings controls, then checks pixels of the
 * stroke bitmap from dv.getBitmap() or of the full frame, which also shows gears, hole dot and
 * cursor. Stroke amounts come from strokes() and shapes from the box find returns for a colour
 * test. Tests share static state on MainActivity and UiUtil, such as canAutoPlay and isPointMode,
 * and the auto-draw tests also depend on the ad switch file the splash downloads into the files
 * directory.
 */
package com.lorreza.spirograph.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorreza.spirograph.DrawingBase;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.bean.GearBean;
import com.lorreza.spirograph.util.AdChangeFileUtil;
import com.lorreza.spirograph.util.UiUtil;
import com.lorreza.spirograph.view.colorpick.ColorPickerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawingTest extends DrawingBase {

    @Test
    public void dragDrawsWithTheSelectedHoleAndTheEdgeMovesTheBigGear() {
        start();
        drag(0, 90);
        // Starts a new drag at the 90-degree point where the last drag ended.
        touch(dv, MotionEvent.ACTION_DOWN, x(90), y(90));
        touch(dv, MotionEvent.ACTION_MOVE, x(120), y(120));
        // Snapshot before a half-degree step so the difference holds only the newest pen points.
        Bitmap before = dv.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        touch(dv, MotionEvent.ACTION_MOVE, x(120.5), y(120.5));
        Bitmap after = dv.getBitmap();
        assertTrue(find(after, DrawingBase::pen)[0] > 300);
        // The last pen points, and the pen-coloured hole dot drawn over the strokes.
        Bitmap f = frame();
        // n, lx, ly sum pixels changed by the last step; m, hx, hy sum pixels that are
        // pen-coloured in the frame but not in the strokes, which is the hole dot drawn on top.
        float n = 0, lx = 0, ly = 0, m = 0, hx = 0, hy = 0;
        for (int x = 0; x < f.getWidth(); x++) {
            for (int y = 0; y < f.getHeight(); y++) {
                if (after.getPixel(x, y) != before.getPixel(x, y)) {
                    n++;
                    lx += x;
                    ly += y;
                }
                if (pen(f.getPixel(x, y)) && !pen(after.getPixel(x, y))) {
                    m++;
                    hx += x;
                    hy += y;
                }
            }
        }
        assertTrue(n > 0 && m > 20);
        // Both centroids must agree within 2 px, so the dot marks where the pen is drawing.
        assertEquals(hx / m, lx / n, 2);
        assertEquals(hy / m, ly / n, 2);

        float[] ring = find(f, RING);
        int drawn = strokes();
        // A drag starting 4 px inside the ring's left edge must move the big gear 20 px right, the
        // pointer's horizontal travel, keep its top edge, and draw nothing.
        touch(dv, MotionEvent.ACTION_DOWN, ring[3] + 4, cy);
        touch(dv, MotionEvent.ACTION_MOVE, ring[3] + 14, cy + 6);
        touch(dv, MotionEvent.ACTION_MOVE, ring[3] + 24, cy + 9);
        touch(dv, MotionEvent.ACTION_UP, ring[3] + 24, cy + 9);
        float[] moved = find(frame(), RING);
        assertEquals(ring[3] + 20, moved[3], 0.5);
        assertEquals(ring[5], moved[5], 0.5);
        assertEquals(drawn, strokes());
    }

    @Test
    public void penHolePopupPicksAHoleOrSetsTheLineRadius() {
        start();
        // The first hole sits GearBean.OUTTER_DISTANCE inside the 45 size of the default gear.
        float first = 45 - GearBean.OUTTER_DISTANCE;
        assertEquals(first, penRadius(), 1);
        // Picking hole 1 of 8 steps closes the popup and moves the pen one step inward, to first -
        // (first - INNER_DISTANCE) / 8.
        pickHole(1, 45, 8);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(first - (first - GearBean.INNER_DISTANCE) / 8, penRadius(), 1);

        // With point mode off the popup sets a line radius instead of a hole; the touch starts at
        // r, a quarter of the small size, and drags 20 px left.
        UiUtil.isPointMode = false;
        View v = openHoles();
        float r = MyApp.getSmallSize() / 4;
        touch(v, MotionEvent.ACTION_DOWN, r, r);
        touch(v, MotionEvent.ACTION_MOVE, r - 10, r);
        touch(v, MotionEvent.ACTION_MOVE, r - 20, r);
        touch(v, MotionEvent.ACTION_UP, r - 20, r);
        // The line pen starts at the outer hole; 20 px more in the popup is 20 * 45 / r on the gear.
        assertEquals(first + 20 * 45 / r, penRadius(), 1);
    }

    @Test
    public void gearListsChangeTheGearsAndTheHighlightedRow() {
        start();
        ListView small = (ListView) main.findViewById(R.id.draw_gear_list);
        ListView big = (ListView) main.findViewById(R.id.draw_big_gear_list);
        float[] g = find(frame(), DrawingBase::gear);
        // The default small gear is 90 px wide and row 11 of its list is highlighted, shown by a
        // GradientDrawable background.
        assertEquals(90, g[4] - g[3] + 1, 1);
        assertTrue(row(small, 11).getBackground() instanceof GradientDrawable);
        small.performItemClick(row(small, 12), 12, 0);
        big.performItemClick(row(big, 1), 1, 0);
        // Runs pending work so the new gear sizes are drawn before measuring.
        idle(100);
        g = find(frame(), DrawingBase::gear);
        // Small row 12 makes the gear 96 px wide and big row 1 makes the ring 2 × (99 + 18) px
        // wide; the highlight moves to the clicked rows only.
        assertEquals(96, g[4] - g[3] + 1, 1);
        float[] ring = find(frame(), RING);
        assertEquals(2 * (99 + 18), ring[4] - ring[3] + 1, 1);
        assertTrue(row(small, 12).getBackground() instanceof GradientDrawable);
        assertFalse(row(small, 11).getBackground() instanceof GradientDrawable);
        assertTrue(row(big, 1).getBackground() instanceof GradientDrawable);
        assertFalse(row(big, 3).getBackground() instanceof GradientDrawable);
    }

    private static View row(ListView list, int position) {
        // getChildAt counts only visible rows, so the list position is offset by the first visible
        // one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void paletteAndPickerSetThePenColour() {
        start();
        GridView grid = (GridView) main.findViewById(R.id.draw_select_color);
        // 21 cells; cell 4 sets a fixed colour and cell 20 opens the colour picker.
        assertEquals(21, grid.getChildCount());
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        drag(0, 90);
        // More than 100 stroke pixels near the chosen colour show the next drag used it.
        assertTrue(find(dv.getBitmap(), near(0xFF39C15F))[0] > 100);

        grid.performItemClick(grid.getChildAt(20), 20, 20);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);
        EditText hex = (EditText) picker.findViewById(R.id.picker_hex);
        // Enters the colour as ARGB hex, sends the done action, then presses OK.
        hex.setText("FFFF8000");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        picker.findViewById(R.id.picker_ok).performClick();
        drag(90, 180);
        assertTrue(find(dv.getBitmap(), near(0xFFFF8000))[0] > 100);
    }

    @Test
    public void settingsChangeColourModePensAndPenKind() {
        start();
        drag(0, 90);
        // Stroke amount of one quarter turn with a single pen, the baseline for multi mode.
        int single = strokes();
        click(R.id.draw_clear);
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.draw_draft).getParent();
        // The settings dialog opens from the last child of the toolbar row that holds the draft
        // button.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();

        // Multi mode must draw more than twice the single-pen strokes for the same drag.
        d.findViewById(R.id.setting_multi).performClick();
        drag(0, 90);
        assertTrue(strokes() > 2 * single);
        click(R.id.draw_clear);

        // Auto draw has no touch down to set the shader, so the rainbow comes from settingRefresh.
        ((RadioGroup) d.findViewById(R.id.setting_color)).getChildAt(1).performClick();
        // canAutoPlay is set directly so auto draw plays instead of first asking to share.
        MainActivity.canAutoPlay = true;
        // The two clicks start and pause auto draw around 50 run steps.
        click(R.id.auto_draw);
        run(50);
        click(R.id.auto_draw);
        // Saturated pixels are sorted into 30-degree hue buckets; more than four distinct buckets
        // shows a rainbow.
        java.util.Set<Integer> hues = new java.util.HashSet<>();
        float[] hsv = new float[3];
        Bitmap b = dv.getBitmap();
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                Color.colorToHSV(b.getPixel(x, y), hsv);
                if (hsv[1] > 0.5f) {
                    hues.add((int) hsv[0] / 30);
                }
            }
        }
        assertTrue(hues.size() > 4);

        click(R.id.draw_clear);
        IntPredicate cursor = near(0xFFE53935);
        // The line-pen cursor colour is absent from the frame in point mode and appears once
        // setting_line is picked.
        assertEquals(0, find(frame(), cursor)[0], 0);
        d.findViewById(R.id.setting_line).performClick();
        assertTrue(find(frame(), cursor)[0] > 50);
    }

    /** Waits for the splash's download of the ad switch file ("0,2" on the host), then writes v. */
    private static void adSwitch(String v) throws Exception {
        // Polls up to 500 times, 20 ms apart, until getADStr(1) reads "2"; a null v leaves the
        // downloaded content in place.
        for (int i = 0; i < 500 && !"2".equals(AdChangeFileUtil.getADStr(1)); i++) {
            Thread.sleep(20);
        }
        assertEquals("2", AdChangeFileUtil.getADStr(1));
        if (v != null) {
            // Replaces the file's content with v for the auto-draw prompt that follows.
            try (FileWriter w = new FileWriter(new File(MyApp.mContext.getFilesDir(), "spirograph_ad.txt"))) {
                w.write(v);
            }
        }
    }

    /**
     * Clicks auto draw, confirms its dialog with the right button and returns the message view so
     * the caller can check which prompt was shown.
     */
    private TextView askAutoDraw() {
        click(R.id.auto_draw);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_right).performClick();
        return (TextView) d.findViewById(R.id.dialog_message);
    }

    @Test
    public void autoDrawAsksToShareThenPlaysAndPauses() throws Exception {
        start();
        adSwitch(null);
        // With the downloaded switch the prompt is share_toast0, and confirming starts a chooser
        // for a result while auto play stays locked.
        assertEquals(main.getString(R.string.share_toast0), askAutoDraw().getText().toString());
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertFalse(MainActivity.canAutoPlay);
        // Even a cancelled result unlocks auto play.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(MainActivity.canAutoPlay);

        // Playing 20 steps draws over 100 stroke pixels; after the pause another 20 steps add
        // none.
        click(R.id.auto_draw);
        run(20);
        int drawn = strokes();
        assertTrue(drawn > 100);
        click(R.id.auto_draw);
        run(20);
        assertEquals(drawn, strokes());
    }

    @Test
    public void autoDrawVideoErrorsUnlockIt() throws Exception {
        start();
        // With "0,0" written, the prompt is share_toast instead.
        adSwitch("0,0");
        assertEquals(main.getString(R.string.share_toast), askAutoDraw().getText().toString());
        assertFalse(MainActivity.canAutoPlay);
        // After idle the latest toast must be the given text and auto play must be unlocked.
        idle(100);
        assertEquals("视频准备中...", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.canAutoPlay);
    }

    @Test
    public void clearEmptiesTheCanvas() {
        start();
        drag(0, 90);
        assertTrue(strokes() > 100);
        click(R.id.draw_clear);
        // Clearing leaves no stroke pixels at all.
        assertEquals(0, strokes());
    }

    @Test
    public void showDismissHidesTheGearsButNotTheStrokes() {
        start();
        drag(0, 90);
        click(R.id.draw_show_dismiss);
        // With gears hidden the frame equals the stroke bitmap pixel for pixel and the strokes
        // remain; showing again brings back over 1000 ring pixels.
        assertTrue(frame().sameAs(dv.getBitmap()));
        assertTrue(strokes() > 100);
        click(R.id.draw_show_dismiss);
        assertTrue(find(frame(), RING)[0] > 1000);
    }

    @Test
    public void modeButtonsSwitchRackTrackAndBack() {
        start();
        View[] moves = {main.findViewById(R.id.draw_move_left), main.findViewById(R.id.draw_move_right),
                main.findViewById(R.id.draw_move_up), main.findViewById(R.id.draw_move_down)};
        // horizal_icon1 is rack mode: all four move buttons appear, a rack runs along the top
        // across the full width, and the ring touches the left edge.
        click(R.id.horizal_icon1);
        idle(100);
        for (View v : moves) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        Bitmap f = frame();
        // The rack runs along the top over the whole width; the ring (125 + 23) touches the left.
        assertTrue(RING.test(f.getPixel(dv.getWidth() - 1, 2)));
        // The top 20 rows are cut off before finding the ring so the rack does not widen its box.
        float[] ring = find(Bitmap.createBitmap(f, 0, 20, f.getWidth(), f.getHeight() - 20), RING);
        assertEquals(0, ring[3], 0);
        // Right then up moves the ring about 5.3 px each way: its right edge grows and its bottom
        // edge shrinks by that much.
        moves[1].performClick();
        moves[2].performClick();
        f = frame();
        float[] moved = find(Bitmap.createBitmap(f, 0, 20, f.getWidth(), f.getHeight() - 20), RING);
        assertEquals(ring[4] + 5.3, moved[4], 1);
        assertEquals(ring[6] - 5.3, moved[6], 1);

        // horizal_icon2 is track mode: the ring covers the centre and the gear starts up and left
        // of it.
        click(R.id.horizal_icon2);
        idle(100);
        f = frame();
        assertTrue(RING.test(f.getPixel(cx, cy)));
        float[] g = find(f, DrawingBase::gear);
        assertTrue(g[1] < cx && g[6] < cy);
        touch(dv, MotionEvent.ACTION_DOWN, g[1], g[2]);
        for (int i = 1; i <= 10; i++) {
            touch(dv, MotionEvent.ACTION_MOVE, g[1] + 10 * i, g[2]);
        }
        touch(dv, MotionEvent.ACTION_UP, g[1] + 100, g[2]);
        float[] drawn = find(dv.getBitmap(), DrawingBase::pen);
        // A 100 px drag right along the top must draw over 100 pixels, all above cy - 23 and
        // reaching more than 50 px right of the start.
        assertTrue(drawn[0] > 100 && drawn[6] < cy - 23 && drawn[4] > g[1] + 50);

        // A second horizal_icon2 click leaves track mode: the move buttons are hidden and the ring
        // is centred on cx again.
        click(R.id.horizal_icon2);
        idle(100);
        assertEquals(View.INVISIBLE, moves[0].getVisibility());
        ring = find(frame(), RING);
        assertEquals(cx, (ring[3] + ring[4]) / 2, 1);
    }
}
