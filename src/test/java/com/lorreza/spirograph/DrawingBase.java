package com.lorreza.spirograph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorreza.spirograph.bean.GearBean;
import com.lorreza.spirograph.ui.MainActivity;
import com.lorreza.spirograph.view.DrawView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.IntPredicate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawing screen as the app opens it (density 1, so dp are pixels), with touches, frames and
 * pixel finders. The big gear starts as the 125 ring with the 45 gear at angle 0 inside it.
 */
public abstract class DrawingBase extends AppTestBase {
    protected MainActivity main;
    protected DrawView dv;
    /** The big gear's centre in type 0, as the app computes it (integer halves). */
    protected int cx, cy;

    protected void start() {
        agree();
        main = startMain().get();
        dv = (DrawView) main.findViewById(R.id.drawView);
        cx = dv.getWidth() / 2;
        cy = dv.getHeight() / 2;
        frame();
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
    }

    /** Draws the view as the screen does; the gears learn where they are drawn here. */
    protected Bitmap frame() {
        Bitmap b = Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), Bitmap.Config.ARGB_8888);
        dv.draw(new Canvas(b));
        return b;
    }

    protected static void touch(View v, int action, double x, double y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, (float) x, (float) y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A drag on the canvas round the big gear's centre at radius 100, in 10 degree steps. */
    protected void drag(int from, int to) {
        touch(dv, MotionEvent.ACTION_DOWN, x(from), y(from));
        for (int a = from; a != to; ) {
            a += Integer.signum(to - a) * Math.min(10, Math.abs(to - a));
            touch(dv, MotionEvent.ACTION_MOVE, x(a), y(a));
        }
        touch(dv, MotionEvent.ACTION_UP, x(to), y(to));
    }

    protected double x(double deg) {
        return cx + 100 * Math.cos(Math.toRadians(deg));
    }

    protected double y(double deg) {
        return cy + 100 * Math.sin(Math.toRadians(deg));
    }

    /** Count, mean x, mean y, min x, max x, min y, max y of the pixels that match. */
    protected static float[] find(Bitmap b, IntPredicate p) {
        float[] r = {0, 0, 0, 1e9f, -1, 1e9f, -1};
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (p.test(b.getPixel(x, y))) {
                    r[0]++;
                    r[1] += x;
                    r[2] += y;
                    r[3] = Math.min(r[3], x);
                    r[4] = Math.max(r[4], x);
                    r[5] = Math.min(r[5], y);
                    r[6] = Math.max(r[6], y);
                }
            }
        }
        r[1] /= r[0];
        r[2] /= r[0];
        return r;
    }

    protected int strokes() {
        return (int) find(dv.getBitmap(), c -> c != Color.WHITE)[0];
    }

    protected static IntPredicate near(int color) {
        return c -> Math.abs(Color.red(c) - Color.red(color)) < 16
                && Math.abs(Color.green(c) - Color.green(color)) < 16
                && Math.abs(Color.blue(c) - Color.blue(color)) < 16;
    }

    /** The default pen, blue. */
    protected static boolean pen(int c) {
        return Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) > 180;
    }

    /** The big gears' and the tracks' pale blue on white. */
    protected static final IntPredicate RING = near(0xFF9EC2F2);

    /** The small gears' orange, also over the ring. */
    protected static boolean gear(int c) {
        return Color.red(c) > Color.blue(c) + 40;
    }

    /** Runs the main looper's next tasks; auto draw keeps one always due, so idle() never ends. */
    protected static void run(int tasks) {
        for (int i = 0; i < tasks; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Taps the small gear and returns the pen-hole popup's GearView. */
    protected View openHoles() {
        float[] g = find(frame(), DrawingBase::gear);
        touch(dv, MotionEvent.ACTION_DOWN, g[1], g[2]);
        touch(dv, MotionEvent.ACTION_UP, g[1], g[2]);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return ((ViewGroup) w.getContentView().findViewById(R.id.gear_pop_root)).getChildAt(0);
    }

    /**
     * Taps hole i of a gear of size s with n holes in the popup, while the gear stands at angle 0.
     * The popup shows the gear with radius smallSize / 4 and its holes 40 degrees apart.
     */
    protected void pickHole(int i, float s, int n) {
        View v = openHoles();
        float r = MyApp.getSmallSize() / 4, h = r * (s - GearBean.OUTTER_DISTANCE) / s;
        h -= (h - GearBean.OUTTER_DISTANCE - GearBean.INNER_DISTANCE) / n * i;
        double a = Math.toRadians(40 * i);
        touch(v, MotionEvent.ACTION_DOWN, 2 * r - h * Math.cos(a), r - h * Math.sin(a));
        touch(v, MotionEvent.ACTION_UP, 2 * r - h * Math.cos(a), r - h * Math.sin(a));
    }

    /**
     * Rolls the small gear 60 degrees on and back to angle 0, clearing the canvas before the last
     * half degree, and returns how far that last bit of stroke lies from the gear's centre as drawn.
     */
    protected float penRadius() {
        drag(0, 60);
        touch(dv, MotionEvent.ACTION_DOWN, x(60), y(60));
        for (int a = 50; a > 0; a -= 10) {
            touch(dv, MotionEvent.ACTION_MOVE, x(a), y(a));
        }
        touch(dv, MotionEvent.ACTION_MOVE, x(0.5), y(0.5));
        click(R.id.draw_clear);
        touch(dv, MotionEvent.ACTION_MOVE, x(0), y(0));
        touch(dv, MotionEvent.ACTION_UP, x(0), y(0));
        float[] p = find(dv.getBitmap(), c -> c != Color.WHITE);
        // At angle 0 a line pen's bar points left, so the disc's right, top and bottom give the centre.
        float[] g = find(frame(), DrawingBase::gear);
        return (float) Math.hypot(p[1] - g[4] + (g[6] - g[5]) / 2, p[2] - (g[5] + g[6]) / 2);
    }
}
