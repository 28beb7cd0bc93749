/*
 * Traces a pen gear around a BigGear on its own schedule: each ACTION_MOVE advances the gear by a
 * fixed degree, whatever the finger does, then queues that step's pen points and draws them with
 * the caller's paint. It also draws a quarter arc in over1, placed by refreshRectf against
 * bigGear's right rectangle.
 */
package com.lorreza.spirograph.gear;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.util.MathUtil;
import com.lorreza.spirograph.util.UiUtil;

import java.util.concurrent.ArrayBlockingQueue;

public class TwoArcGear {

    Paint imgPaint;

    BigGear bigGear;

    float startX, startY;

    float oldRotate = 0, currRotate = 0;

    float gearRotate;
    float startRotate;

    static final float POINT_DISTANCE = 0.1f;
    ArrayBlockingQueue<PointF> drawPoints = new ArrayBlockingQueue<>(100000);
    int cRadius;

    private static final int AUTO_ROTATE = 1;
    float beforeRotate;

    RectF over1, over2;

    int size = 45;

    /**
     * size starts as 45 dp and is converted to pixels; the pen sits 10 px inside that radius.
     */
    public TwoArcGear(BigGear bigGear) {
        size = UiUtil.dp2px(MyApp.mContext, size);
        cRadius = size - 10;

        this.bigGear = bigGear;

        imgPaint = UiUtil.getPaint();

        over1 = new RectF();
        over2 = new RectF();
    }

    /**
     * over1 is a square of side 2·size whose right side is bigGear.rightRect.left, centered
     * vertically on bigGear.centerY; onDraw uses whatever over1 was last set to.
     */
    public void refreshRectf() {
        float right = bigGear.rightRect.left;
        over1.set(right - size * 2, bigGear.centerY - size, right, bigGear.centerY + size);
    }

    public void onDraw(Canvas canvas) {
        // Sweeps 90 degrees clockwise from the 3 o'clock direction, the lower-right quarter of
        // that square.
        canvas.drawArc(over1, 0, 90, false, imgPaint);
    }

    public void recycle() {
    }

    public void onTouchEvent(MotionEvent event, Canvas mCanvas, Paint mPaint) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                startY = event.getY();
                startRotate = MathUtil.rotation(event.getX(), event.getY(), bigGear.centerX, bigGear.centerY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                autoRotate();

                getCPointfs(bigGear.getBigRadius(), size, oldRotate, currRotate, cRadius);
                drawPoints(mCanvas, mPaint);
                break;
            }
        }
    }

    /**
     * Moves the previous angle into oldRotate and advances by AUTO_ROTATE, 1 degree, so each move
     * event covers exactly one degree of travel.
     */
    private void autoRotate() {
        oldRotate = beforeRotate;
        beforeRotate += AUTO_ROTATE;
        currRotate = beforeRotate;

        startRotate = startRotate + 1;
    }

    private void getCPointfs(float bigR, float smallR, float oldRotate, float currRotate, float cRadius) {
        float small, big;
        if (oldRotate < currRotate) {
            small = oldRotate;
            big = currRotate;
        } else {
            small = currRotate;
            big = oldRotate;
        }

        // One degree in 0.1 steps queues about ten points per move; the pen turns by (getFuhao1()
        // times bigR minus smallR) / smallR of i around the small center that MathUtil places for
        // bigGear's draw type.
        for (float i = small; i < big; i += POINT_DISTANCE) {
            double tempRadian = (bigGear.getFuhao1() * bigR - smallR) / smallR * Math.toRadians(i);

            float smallCX = MathUtil.getSmallCenterX(bigGear.centerX, i, bigR, smallR, bigGear.getDrawType());
            float smallCY = MathUtil.getSmallCenterY(bigGear.centerY, i, bigR, smallR, bigGear.getDrawType());

            drawPoints.offer(new PointF((float) (smallCX - cRadius * Math.cos(tempRadian))
                    , (float) (smallCY + cRadius * Math.sin(tempRadian))));
        }
    }

    /**
     * Draws only as many points as were queued when the call began, using the caller's paint.
     */
    private void drawPoints(Canvas mCanvas, Paint mPaint) {
        int count = drawPoints.size();
        for (int i = 0; i < count; i++) {
            PointF temp = drawPoints.poll();
            if (temp != null) {
                mCanvas.drawPoint(temp.x, temp.y, mPaint);
            } else {
                break;
            }
        }
    }
}
