/*
 * Checks the gear geometry of the drawing screen by sending touches and list clicks through the
 * DrawingBase helpers and then measuring pixels of the rendered frame or of the stroke bitmap.
 * Each test calls start first. Positions come from the array that find returns for a colour test:
 * the code reads indices 3 and 4 as left and right edges, 5 and 6 as top and bottom, and index 0
 * as an amount of matching pixels. The tests cover where the small gear sits for each big-gear
 * kind, a drag across the zero angle, hole spacing, which touches move the big gear, and a gear
 * running along the track shape.
 */
package com.lorreza.spirograph.gear;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ListView;

import com.lorreza.spirograph.DrawingBase;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.bean.GearBean;
import com.lorreza.spirograph.constant.Constant;

import org.junit.Test;

import java.util.ArrayDeque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GearRulesTest extends DrawingBase {

    /**
     * Clears the canvas so only the gears are drawn, then requires the small gear's box centre to
     * lie within 1 px of (x, y); the +1 turns inclusive edges into a centre, e.g. edges 100 and
     * 189 give (100 + 189 + 1) / 2 = 145.
     */
    private void gearAt(float x, float y) {
        click(R.id.draw_clear);
        float[] g = find(frame(), DrawingBase::gear);
        assertEquals(x, (g[3] + g[4] + 1) / 2, 1);
        assertEquals(y, (g[5] + g[6] + 1) / 2, 1);
    }

    @Test
    public void smallGearCentreDistanceFollowsTheBigGearKind() {
        start();
        ListView big = (ListView) main.findViewById(R.id.draw_big_gear_list);
        // With big row 0 the expected offset adds 35 and 45, so the small gear sits outside the
        // ring; with rows 2 and 4 the test subtracts 45, so it sits inside.
        big.performItemClick(null, 0, 0);
        gearAt(cx + 35 + 45, cy);
        // A drag from 0 to 90 degrees moves the expected centre from the right of the big centre
        // to below it.
        drag(0, 90);
        gearAt(cx, cy + 35 + 45);
        big.performItemClick(null, 2, 0);
        gearAt(cx, cy + 110 - 45);
        big.performItemClick(null, 4, 0);
        // For row 4 at 90 degrees the expected offset also loses Constant.OVAL_DEGREE.
        gearAt(cx, cy + 145 - Constant.OVAL_DEGREE - 45);
        // At 180 degrees the centre is expected left of the big centre by 145 - 45 = 100, with no
        // OVAL_DEGREE term.
        drag(90, 180);
        gearAt(cx - (145 - 45), cy);
    }

    @Test
    public void dragAcrossTheZeroAngleDrawsAShortArc() {
        start();
        // The first drag ends past 360 and the second comes back to 340, so the angle crosses zero
        // twice.
        drag(350, 370);
        drag(370, 340);
        float[] p = find(dv.getBitmap(), DrawingBase::pen);
        // More than 50 pen pixels show that an arc was drawn at all.
        assertTrue(p[0] > 50);
        // A seam read as a near-full turn would take the pen round the left of the big gear.
        assertTrue(p[3] > cx);
    }

    @Test
    public void holeRadiiStepFromTheRimInward() {
        start();
        // The first hole is taken as GearBean.OUTTER_DISTANCE inside the 45 size of the default
        // gear.
        float first = 45 - GearBean.OUTTER_DISTANCE;
        assertEquals(first, penRadius(), 1);
        pickHole(7, 45, 8);
        // Holes step evenly from first down to INNER_DISTANCE; with 8 steps, hole 7 lies at first
        // - 7 × step, which is INNER + step.
        assertEquals(GearBean.INNER_DISTANCE + (first - GearBean.INNER_DISTANCE) / 8, penRadius(), 1);
        ((ListView) main.findViewById(R.id.draw_gear_list)).performItemClick(null, 23, 0);
        first = 93 - GearBean.OUTTER_DISTANCE;
        assertEquals(first, penRadius(), 1);
        pickHole(13, 93, 14);
        assertEquals(GearBean.INNER_DISTANCE + (first - GearBean.INNER_DISTANCE) / 14, penRadius(), 1);
    }

    @Test
    public void bigGearMovesOnlyWhenTheDragStartsOnAnEdgeStrip() {
        start();
        // Top, right and bottom strips (ring 23 wide at radius 125..148); then the left edge 20 px
        // below its strip.
        int[][] at = {{0, -144}, {144, 0}, {0, 144}, {-144, 20}};
        // The first three points lie in the top, right and bottom strips and the ring must follow
        // the drag; the fourth lies off the left strip and the ring must stay put.
        for (int i = 0; i < 4; i++) {
            float[] r = find(frame(), RING);
            float x = (r[3] + r[4] + 1) / 2 + at[i][0], y = (r[5] + r[6] + 1) / 2 + at[i][1];
            // Even i drags 10 px right and odd i 10 px left, each also 5 px down.
            int dx = i % 2 == 0 ? 10 : -10;
            touch(dv, MotionEvent.ACTION_DOWN, x, y);
            touch(dv, MotionEvent.ACTION_MOVE, x + dx, y + 5);
            touch(dv, MotionEvent.ACTION_UP, x + dx, y + 5);
            float[] m = find(frame(), RING);
            // Only the first three cases expect the left edge to move, by exactly dx; the top edge
            // must not move in any case despite the 5 px downward drag.
            assertEquals(r[3] + (i < 3 ? dx : 0), m[3], 0.5);
            assertEquals(r[5], m[5], 0.5);
        }
    }

    /** How many 8-connected pieces of at least 3 pixels the strokes added from a to b form. */
    private static int pieces(Bitmap a, Bitmap b) {
        int w = b.getWidth(), h = b.getHeight(), count = 0;
        boolean[] seen = new boolean[w * h];
        // Every pixel starts a flood fill; pixels already claimed are skipped on their first poll,
        // so each piece is counted once.
        for (int start = 0; start < w * h; start++) {
            int size = 0;
            ArrayDeque<Integer> todo = new ArrayDeque<>();
            todo.add(start);
            while (!todo.isEmpty()) {
                int p = todo.poll(), x = p % w, y = p / w;
                // A pixel belongs to a new stroke only if it is not white and differs from the
                // same pixel in a, so strokes already present in a are left out.
                if (seen[p] || b.getPixel(x, y) == Color.WHITE || b.getPixel(x, y) == a.getPixel(x, y)) {
                    continue;
                }
                seen[p] = true;
                size++;
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        if (x + dx >= 0 && x + dx < w && y + dy >= 0 && y + dy < h) {
                            // The 3 × 3 neighbourhood includes p itself and the diagonals; the
                            // bound check keeps x and y inside the bitmap so the index cannot wrap
                            // onto the next row.
                            todo.add(p + dx + dy * w);
                        }
                    }
                }
            }
            // Fills of fewer than 3 pixels, including starts that fail the pixel test and so have
            // size 0, are not counted.
            count += size >= 3 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void trackGearPassesFromTopLineToArcToBottomLine() {
        start();
        // Switches to the track shape; idle(100) runs pending work before the gear is looked up.
        click(R.id.horizal_icon2);
        idle(100);
        float[] g = find(frame(), DrawingBase::gear);
        // It starts on the top line's left end; the right arc's centre mirrors that end.
        float x0 = g[1], y0 = g[2], end = 2 * cx - x0, rad = cy - y0;
        touch(dv, MotionEvent.ACTION_DOWN, x0, y0);
        // Moves 10 px at a time along the top line to 10 px past the mirrored end so the gear
        // reaches the arc.
        for (float x = x0 + 10; x <= end + 10; x += 10) {
            touch(dv, MotionEvent.ACTION_MOVE, x, y0);
        }
        // Stroke count after the straight part; the arc must add to it.
        int line = strokes();
        Bitmap before = dv.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        double a = 0;
        // Walks the pointer round the right arc about (end, cy) with radius rad from 10 to 200
        // degrees, so the last points pass below the arc's lowest point.
        for (int d = 10; d <= 200; d += 10) {
            a = Math.toRadians(d);
            touch(dv, MotionEvent.ACTION_MOVE, end + rad * Math.sin(a), cy - rad * Math.cos(a));
        }
        g = find(frame(), DrawingBase::gear);
        // The gear's g[2] must have reached nearly cy + rad, the height of the bottom line.
        assertTrue(g[2] > cy + rad - 5);
        int arc = strokes();
        assertTrue(line > 100 && arc > line);
        // Each move's stroke goes on from the last one's; only leaving the view cuts the curve.
        assertTrue(pieces(before, dv.getBitmap()) < 10);
        // Five more moves, 10 px left each and 50 px in all, from the last arc point along the
        // bottom line.
        for (int k = 1; k <= 5; k++) {
            touch(dv, MotionEvent.ACTION_MOVE, end + rad * Math.sin(a) - 10 * k, cy - rad * Math.cos(a));
        }
        float[] h = find(frame(), DrawingBase::gear);
        // The gear keeps its height, shifts 50 px left within 2 px, and the stroke count still
        // grows.
        assertEquals(g[2], h[2], 2);
        assertEquals(g[1] - 50, h[1], 2);
        assertTrue(strokes() > arc);
    }
}
