/*
 * Rolls a small pen gear around a stadium-shaped center gear made of a top straight edge, a right
 * arc, a bottom straight edge and a left arc, and turns finger drags into traced pen points.
 * ACTION_DOWN records the touch, and each ACTION_MOVE goes through startDraw. startDraw moves the
 * gear by the rule of the current segment, queues pen points in drawPoints, and drains that queue
 * onto the caller's canvas. The segment methods also switch currDrawPos when the gear passes an
 * end of a straight edge or leaves an arc. setCenterHorizalGear must run before any touch, since
 * the touch path reads the center gear's bounds; onDraw then shows the gear bitmap and its pen
 * holes at the current position.
 */
package com.lorreza.spirograph.gear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.lorreza.spirograph.adapter.GearAdapter;
import com.lorreza.spirograph.bean.GearBean;
import com.lorreza.spirograph.util.MathUtil;
import com.lorreza.spirograph.util.UiUtil;
import com.lorreza.spirograph.view.DrawView;
import com.lorreza.spirograph.view.GearPopWindow;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Acts as the GearPopWindow callback, so picking a hole in the popup selects the pen hole used for
 * tracing.
 */
public class SmallGearHorizal implements GearPopWindow.GearPopCallback {

    private static final int AUTO_ROTATE = 10;

    private Context context;
    private DrawView drawView;

    GearBean gearBean;
    Paint imgPaint;
    Paint whitePointPaint;
    Paint mPaint;

    Bitmap inBit;
    Rect inBitRect;
    private int mColor;
    float[] hsv = new float[3];

    /**
     * Center of the small gear in canvas coordinates; drags on the straight edges move it
     * directly, and on the arcs it is recomputed from gearRotate.
     */
    float smallCX, smallCY;

    float startX, startY;
    /**
     * currDegree is the gear's own turn in degrees, used to place pen holes and rotate the bitmap;
     * oldDegree keeps the value from before the last step.
     */
    float oldDegree = 0, currDegree = 0;
    /**
     * Angle in degrees of the gear's center around the active arc's center; -90 puts it straight
     * above and 90 straight below, since screen y grows downward. It is never wrapped, so
     * getCPointfs can sweep between oldGearRotate and it.
     */
    float gearRotate = -90, oldGearRotate;
    /**
     * Angle of the last touch around the active arc's center, so each move adds only the
     * difference.
     */
    float startRotate;
    /**
     * Running turn in radians, used as the curve parameter on the straight edges; oldSelfRadian
     * and selfRadian bound the span traced by one move.
     */
    float oldSelfRadian = (float) Math.toRadians(0);
    float selfRadian = (float) Math.toRadians(0);
    RectF inBitDrawRect = new RectF();

    static final float POINT_DISTANCE = 0.1f;
    /**
     * Pen points waiting to be drawn; offer returns false once 100000 are queued, so later points
     * are dropped until drawPoints drains the queue.
     */
    ArrayBlockingQueue<PointF> drawPoints = new ArrayBlockingQueue<>(100000);

    static final int _180 = 180;
    static final int _360 = 360;

    private CenterHorizalGear centerHorizalGear;

    /**
     * Sets up the paints and loads the default gear, which needs context assigned first because
     * setGearBean decodes the bitmap through it; the position stays unset until
     * setCenterHorizalGear.
     */
    public SmallGearHorizal(Context context, DrawView drawView) {
        this.context = context;
        this.drawView = drawView;

        imgPaint = new Paint();

        whitePointPaint = UiUtil.getPaint();
        whitePointPaint.setColor(Color.WHITE);
        whitePointPaint.setStrokeWidth(10);
        whitePointPaint.setAlpha(100);

        mPaint = UiUtil.getPaint();
        mPaint.setMaskFilter(new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL));

        setmColor(Color.BLUE);
        gearBean = new GearBean(GearAdapter.DEFAULT[0], GearAdapter.DEFAULT[1], GearAdapter.DEFAULT[2]);
        setGearBean(gearBean);
    }

    public void setCurrPos(int pos) {
        gearBean.setCurrCPos(pos);
    }

    public GearBean getGearBean() {
        return gearBean;
    }

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int color) {
        this.mColor = color;
        Color.colorToHSV(color, hsv);
    }

    /**
     * Frees the previous bitmap, decodes the new gear's image and sets the source rect to its full
     * size; pending points are cleared because they were traced with the old gear. The gear is not
     * repositioned here.
     */
    public void setGearBean(GearBean gb) {
        gearBean = gb;
        UiUtil.clearBmp(inBit);
        inBit = BitmapFactory.decodeResource(context.getResources(), gb.getGearResId());
        this.inBitRect = new Rect(0, 0, inBit.getWidth(), inBit.getHeight());
        clearPoints();
    }

    /**
     * Puts the gear at the left end of the top edge (x at H2Left, one gear radius above H2Top),
     * then resets the state to 0 and all angles so tracing restarts there. Hole positions are
     * recomputed with currDegree 0 before the redraw.
     */
    public void setCenterHorizalGear(CenterHorizalGear cbg) {
        this.centerHorizalGear = cbg;

        this.smallCX = centerHorizalGear.getH2Left();
        this.smallCY = centerHorizalGear.getH2Top() - gearBean.getGearSize();

        currDrawPos = 0;
        selfRadian = (float) Math.toRadians(0);
        oldSelfRadian = selfRadian;
        currDegree = 0;
        oldDegree = 0;
        gearRotate = -90;

        for (int i = 0; i < gearBean.getSize(); i++) {
            if (gearBean.getCBean(i) != null) {
                gearBean.getCBean(i).setcPointX(MathUtil.getCX(smallCX, currDegree + gearBean.getCBean(i).getcRotate(), gearBean.getCBean(i).getcRadius()));
                gearBean.getCBean(i).setcPointY(MathUtil.getCY(smallCY, currDegree + gearBean.getCBean(i).getcRotate(), gearBean.getCBean(i).getcRadius()));
            }
        }
        drawView.invalidate();
    }

    /**
     * Draws in two passes: the bitmap is rotated by gearRotate plus the gear's own turn, while the
     * hole points, whose coordinates already include currDegree, are rotated by gearRotate only.
     * On the bottom edge, state 2, the angles are negated and turned by 180 so the gear appears
     * mirrored.
     */
    public void onDraw(Canvas canvas, int currColor) {

        canvas.save();
        if (currDrawPos == 2) {
            canvas.rotate(-(gearRotate + currDegree) + _180, smallCX, smallCY);
        } else {
            canvas.rotate(gearRotate + currDegree, smallCX, smallCY);
        }
        inBitDrawRect.set(smallCX - gearBean.getGearSize(), smallCY - gearBean.getGearSize(), smallCX + gearBean.getGearSize(), smallCY + gearBean.getGearSize());
        canvas.drawBitmap(inBit, inBitRect, inBitDrawRect, imgPaint);
        canvas.restore();

        canvas.save();
        if (currDrawPos == 2) {
            canvas.rotate(-gearRotate + _180, smallCX, smallCY);
        } else {
            canvas.rotate(gearRotate, smallCX, smallCY);
        }
        for (int i = 0; i < gearBean.getSize(); i++) {
            // The selected hole is drawn opaque in currColor and the others in faint white at
            // alpha 100; both branches set color and alpha because one paint is reused for every
            // hole.
            if (i == gearBean.getCurrCPos()) {
                whitePointPaint.setColor(currColor);
                whitePointPaint.setAlpha(255);
            } else {
                whitePointPaint.setColor(Color.WHITE);
                whitePointPaint.setAlpha(100);
            }
            canvas.drawPoint(gearBean.getCBean(i).getcPointX(), gearBean.getCBean(i).getcPointY(), whitePointPaint);
        }
        canvas.restore();
    }

    public void onTouchEvent(MotionEvent event, Canvas mCanvas) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                startY = event.getY();
                // Arcs are driven by the touch angle around their center, so ACTION_DOWN seeds
                // startRotate for states 1 and 3; the straight edges only need startX.
                if (currDrawPos == 1) {
                    startRotate = MathUtil.rotation(event.getX(), event.getY(), centerHorizalGear.getH2Right(), centerHorizalGear.getCenterY());
                } else if (currDrawPos == 3) {
                    startRotate = MathUtil.rotation(event.getX(), event.getY(), centerHorizalGear.getH2Left(), centerHorizalGear.getCenterY());
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                startDraw(event, mCanvas, false);
                Log.i("xcf", "-------------currPos:" + currDrawPos + ",currRotate:" + currDegree + ",gearRotate:" + gearRotate);
                break;
            }
        }
    }

    /**
     * Changed by the segment methods when the gear crosses a boundary, and reset to 0 by
     * setCenterHorizalGear.
     */
    private int currDrawPos = 0;
    // 0 顶部直线
    // 1 右侧arc
    // 2 下部直线
    // 3 左侧arc

    public void startDraw(MotionEvent event, Canvas mCanvas, boolean autoRotate) {
        // Each state first moves the gear and then queues points for the span it just covered; on
        // the arcs, getCPointfs relies on computerRotate having set oldGearRotate and gearRotate.
        switch (currDrawPos) {
            case 0: {//top line
                drawOnLine(event);
                getPointsTopLine(oldSelfRadian, selfRadian, event);
                break;
            }
            case 1: {//right
                computerRotate(centerHorizalGear.getH2Right(), centerHorizalGear.getCenterY(), event);
                computeSmallGearInfo(centerHorizalGear.getH2Right(), centerHorizalGear.getCenterY());
                getCPointfs(centerHorizalGear.getH2Right(), centerHorizalGear.getCenterY()
                        , centerHorizalGear.getmHeight() / 2, gearBean.getGearSize(), oldGearRotate, gearRotate, gearBean.getCBean(gearBean.getCurrCPos()).getcRadius());
                break;
            }
            case 2: {//bottom line
                drawOnLine(event);
                getPointsBottomLine(oldSelfRadian, selfRadian, event);
                break;
            }
            case 3: {//left
                computerRotate(centerHorizalGear.getH2Left(), centerHorizalGear.getCenterY(), event);
                computeSmallGearInfo(centerHorizalGear.getH2Left(), centerHorizalGear.getCenterY());
                getCPointfs(centerHorizalGear.getH2Left(), centerHorizalGear.getCenterY()
                        , centerHorizalGear.getmHeight() / 2, gearBean.getGearSize(), oldGearRotate, gearRotate, gearBean.getCBean(gearBean.getCurrCPos()).getcRadius());
                break;
            }
        }
        drawPoints(mCanvas);
    }

    /**
     * A horizontal drag of dx rolls the gear by dx / r radians, r being the current hole's radius:
     * with r 40, a 20 px drag adds 0.5 rad, about 28.6 degrees, to selfRadian and currDegree and
     * moves smallCX by 20 px. Vertical motion only updates startY.
     */
    public void drawOnLine(MotionEvent event) {
        float rotateD = event.getX() - startX;
        float tempRadian = rotateD / gearBean.getCBean(gearBean.getCurrCPos()).getcRadius();
        oldSelfRadian = selfRadian;
        selfRadian += tempRadian;
        float tempDegree = (float) Math.toDegrees(tempRadian);

        smallCX += rotateD;
        startX = event.getX();
        startY = event.getY();

        oldDegree = currDegree;
        currDegree += tempDegree;

        float tempD = currDegree;
        // On the bottom edge the gear runs the other way, so the hole angle is mirrored as 360
        // minus the turn.
        if (currDrawPos == 2) {
            tempD = _360 - tempD;
        }
        for (int i = 0; i < gearBean.getSize(); i++) {
            if (gearBean.getCBean(i) != null) {
                gearBean.getCBean(i).setcPointX(MathUtil.getCX(smallCX, gearBean.getCBean(i).getcRotate() + tempD, gearBean.getCBean(i).getcRadius()));
                gearBean.getCBean(i).setcPointY(MathUtil.getCY(smallCY, gearBean.getCBean(i).getcRotate() + tempD, gearBean.getCBean(i).getcRadius()));
            }
        }
    }

    /**
     * Queues points on a cycloid along the top edge, with i running from the smaller to the larger
     * of the two radian values in 0.01 steps, so a backward drag traces the same span. With r 40
     * and i = π, x is H2Left plus about 125.7 and y is H2Top minus 80 minus OUTTER_DISTANCE.
     */
    private void getPointsTopLine(float oldt, float t, MotionEvent event) {
        float tempx, tempy;
        float r = gearBean.getCBean(gearBean.getCurrCPos()).getcRadius();

        float small, big;
        if (oldt < t) {
            small = oldt;
            big = t;
        } else {
            small = t;
            big = oldt;
        }

        for (float i = small; i < big; i += 0.01f) {
            tempx = (float) (centerHorizalGear.getH2Left() + (r * (i - Math.sin(i))));
            tempy = (float) (centerHorizalGear.getH2Top() + (r * (Math.cos(i) - 1)) - GearBean.OUTTER_DISTANCE);
            // smallCX does not change inside the loop, so a crossing is caught on the first step
            // and no points are queued for that move; if selfRadian did not change, the loop never
            // runs and no switch happens. Passing an end hands the gear to the matching arc, with
            // startRotate seeded from the current touch.
            if (smallCX <= centerHorizalGear.getH2Left()) {//left
                if (currDrawPos == 0) {
                    // -90 puts the gear above the arc center, where the top edge meets the arc.
                    gearRotate = -90;
                } else if (currDrawPos == 2) {
                    gearRotate = 90;
                }
                currDrawPos = 3;
                startRotate = MathUtil.rotation(event.getX(), event.getY(), centerHorizalGear.getH2Left(), centerHorizalGear.getCenterY());
                break;
            } else if (smallCX >= centerHorizalGear.getH2Right()) {//right
                if (currDrawPos == 0) {
                    gearRotate = -90;
                } else if (currDrawPos == 2) {
                    gearRotate = 90;
                }
                currDrawPos = 1;
                startRotate = MathUtil.rotation(event.getX(), event.getY(), centerHorizalGear.getH2Right(), centerHorizalGear.getCenterY());
                break;
            } else {
                drawPoints.offer(new PointF(tempx, tempy));
            }
        }
    }

    /**
     * Same sweep as the top edge but mirrored below H2Bottom: y adds r(1 - cos i) plus
     * OUTTER_DISTANCE, and x is shifted back by π/2 times r, about 62.8 px for r 40.
     */
    private void getPointsBottomLine(float oldt, float t, MotionEvent event) {
        float tempx, tempy;
        float r = gearBean.getCBean(gearBean.getCurrCPos()).getcRadius();

        float small, big;
        if (oldt < t) {
            small = oldt;
            big = t;
        } else {
            small = t;
            big = oldt;
        }

        for (float i = small; i < big; i += 0.01f) {
            tempx = (float) (centerHorizalGear.getH2Left() + (r * (i - Math.sin(i)) - (float) Math.toRadians(90) * r));
            tempy = (float) (centerHorizalGear.getH2Bottom() - (r * (Math.cos(i) - 1) - GearBean.OUTTER_DISTANCE));
            if (smallCX <= centerHorizalGear.getH2Left()) {//left
                if (currDrawPos == 0) {
                    gearRotate = -90;
                } else if (currDrawPos == 2) {
                    // 90 places the gear below the arc center, where the bottom edge meets the
                    // arc.
                    gearRotate = 90;
                }
                currDrawPos = 3;
                startRotate = MathUtil.rotation(event.getX(), event.getY(), centerHorizalGear.getH2Left(), centerHorizalGear.getCenterY());
                break;
            } else if (smallCX >= centerHorizalGear.getH2Right()) {//right
                if (currDrawPos == 0) {
                    gearRotate = -90;
                } else if (currDrawPos == 2) {
                    gearRotate = 90;
                }
                currDrawPos = 1;
                startRotate = MathUtil.rotation(event.getX(), event.getY(), centerHorizalGear.getH2Right(), centerHorizalGear.getCenterY());
                break;
            } else {
                drawPoints.offer(new PointF(tempx, tempy));
            }
        }
    }

    private void drawPoints(Canvas mCanvas) {
        // Draws the points queued before this call in mColor; a null poll ends the loop.
        int count = drawPoints.size();
        for (int i = 0; i < count; i++) {
            PointF temp = drawPoints.poll();
            if (temp != null) {
                mPaint.setColor(mColor);
                mCanvas.drawPoint(temp.x, temp.y, mPaint);
            } else {
                break;
            }
        }
    }

    /**
     * Places the gear center at distance mHeight / 2 + gearSize from the arc center along
     * gearRotate, so it touches the arc from outside; at -90 it sits straight above, at chgY minus
     * that distance. Each hole is then placed at currDegree plus its own offset.
     */
    public void computeSmallGearInfo(float chgX, float chgY) {
        smallCX = (float) (chgX + (centerHorizalGear.getmHeight() / 2 + gearBean.getGearSize()) * Math.cos(Math.toRadians(gearRotate)));
        smallCY = (float) (chgY + (centerHorizalGear.getmHeight() / 2 + gearBean.getGearSize()) * Math.sin(Math.toRadians(gearRotate)));

        for (int i = 0; i < gearBean.getSize(); i++) {
            if (gearBean.getCBean(i) != null) {
                gearBean.getCBean(i).setcPointX(MathUtil.getCX(smallCX, currDegree + gearBean.getCBean(i).getcRotate(), gearBean.getCBean(i).getcRadius()));
                gearBean.getCBean(i).setcPointY(MathUtil.getCY(smallCY, currDegree + gearBean.getCBean(i).getcRotate(), gearBean.getCBean(i).getcRadius()));
            }
        }
    }

    /**
     * Turns the finger's angle change around (cx, cy) into gear motion, adding or removing 360
     * when the raw difference is beyond ±180 so crossing the seam does not count as a near-full
     * turn: from startRotate 170 to -170 the raw -340 becomes 20. The same degrees advance
     * selfRadian, currDegree and gearRotate.
     */
    private void computerRotate(float cx, float cy, MotionEvent event) {
        float tempCurr = MathUtil.rotation(event.getX(), event.getY(), cx, cy);
        float tempDegree = tempCurr - startRotate;
        if (tempCurr - startRotate < -_180) {
            tempDegree = _360 + tempCurr - startRotate;
        } else if (tempCurr - startRotate > _180) {
            tempDegree = tempCurr - _360 - startRotate;
        }

        oldSelfRadian = selfRadian;
        selfRadian = (float) (selfRadian + Math.toRadians(tempDegree));

        startX = event.getX();
        startY = event.getY();
        oldDegree = currDegree;
        currDegree += tempDegree;

        // Java's % keeps the sign, so currDegree stays strictly between -360 and 360 but can be
        // negative.
        currDegree = currDegree % _360;

        oldGearRotate = gearRotate;
        gearRotate = gearRotate + tempDegree;
        // Becomes the reference for the next move, so each move adds only its own change.
        startRotate = tempCurr;
    }

    /**
     * Sweeps i from the smaller to the larger of the two gear angles in 0.1 degree steps, so one
     * degree of arc yields about ten points.
     */
    private void getCPointfs(float bigCenterX, float bigCenterY, float bigR, float smallR, float oldRotate, float currRotate, float cRadius) {
        float small, big;
        if (oldRotate < currRotate) {
            small = oldRotate;
            big = currRotate;
        } else {
            small = currRotate;
            big = oldRotate;
        }

        for (float i = small; i < big; i += POINT_DISTANCE) {
            // The pen turns by -(bigR + smallR)/smallR of the angle; bigR 100 and smallR 40 give
            // -3.5. The angle is the gear's own turn at this step, currDegree - (currRotate - i),
            // plus its place on the arc, i, so it goes on from one step and one call to the next.
            double tempRadian = (-bigR - smallR) / smallR * Math.toRadians(currDegree - currRotate + 2 * i);

            // These locals shadow the fields and only locate this step; the field position stays
            // as computeSmallGearInfo set it.
            float smallCX = (float) (bigCenterX + (bigR + smallR) * Math.cos(Math.toRadians(i)));
            float smallCY = (float) (bigCenterY + (bigR + smallR) * Math.sin(Math.toRadians(i)));

            // Once a step's center lies between the ends of the straight edges, the gear has left
            // the arc: below centerY it switches to the bottom edge, otherwise to the top, and the
            // rest of the sweep is skipped.
            if (smallCX < centerHorizalGear.getH2Right() && smallCX > centerHorizalGear.getH2Left()) {
                if (smallCY > centerHorizalGear.getCenterY()) {//bottom
                    currDrawPos = 2;
                } else {
                    currDrawPos = 0;
                }
                break;
            } else {
                drawPoints.offer(new PointF((float) (smallCX - cRadius * Math.cos(tempRadian))
                        , (float) (smallCY + cRadius * Math.sin(tempRadian))));
            }
        }
    }

    /**
     * Clears pending points before switching holes, so the next drain draws only points traced
     * with the new hole.
     */
    @Override
    public void clickPos(int pos) {
        clearPoints();
        setCurrPos(pos);
        drawView.invalidate();
    }

    @Override
    public void linePos(float len) {

    }

    public void recycle() {
        UiUtil.clearBmp(inBit);
    }

    public void clearPoints() {
        drawPoints.clear();
    }
}
