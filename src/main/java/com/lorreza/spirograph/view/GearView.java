/*
 * Draws the small gear inside the gear popup and lets the user pick where its pen sits. In point
 * mode it lays out the gear's holes from the GearBean, highlights the current hole and reports the
 * index of a tapped hole. In line mode it shows a slider arm whose cursor is dragged along the
 * gear's radius, and it reports that radius converted back to gear-size units. Both results go to
 * GearViewCallback on a tap. UiUtil.isPointMode, read at draw and touch time, chooses the mode.
 */
package com.lorreza.spirograph.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.bean.CBean;
import com.lorreza.spirograph.bean.GearBean;
import com.lorreza.spirograph.gear.SmallGear;
import com.lorreza.spirograph.util.MathUtil;
import com.lorreza.spirograph.util.UiUtil;

import java.util.ArrayList;

public class GearView extends View {
    Paint imgPaint, whitePointPaint, linePaint, linePointPaint;
    private GearViewCallback callback;
    interface GearViewCallback {
        void clickPos(int pos);

        void linePos(float cRadius);
    }

    Bitmap fixBit;
    Rect fixRect;
    RectF fixDrawRect = new RectF();

    Bitmap ballBit;
    Rect ballRect;
    RectF ballDrawRect = new RectF();

    RectF lineRectf = new RectF();

    private float width, height;
    private GearBean gearBean;
    /**
     * One entry per hole, holding its radius, angle, position and rotated touch rect.
     */
    private ArrayList<CBean> cBeans;
    private float centerX, centerY;

    /**
     * mX is the last x seen during the gesture, while mY stays at the down y.
     */
    float mX, mY;
    int currPoint;
    private int touch_size;
    int color;
    float gearRotate, currRotate;
    private Bitmap gearBitmap;
    RectF inBitDrawRect;
    Rect inBitRect;
    /**
     * A quarter of the small size, which is about centerY, so the gear image fills the view's
     * height.
     */
    private float smallRadius = MyApp.getSmallSize() / 4;
    /**
     * Cursor distance from the centre, in view pixels.
     */
    private float lineCRadius;

    public GearView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        common();
    }

    public void clear() {
        UiUtil.clearBmp(gearBitmap);
        UiUtil.clearBmp(fixBit);
        UiUtil.clearBmp(ballBit);
        if (cBeans != null) {
            cBeans.clear();
        }
    }

    public GearView(Context context, GearViewCallback callback, int color, float gearRotate,
                    float currRotate, GearBean gearBean) {
        super(context);
        this.callback = callback;
        this.gearBean = gearBean;
        // The view is twice as wide as it is tall, with the gear centre in the middle; a height of
        // 100 gives a width of 200 and a centre of (100, 50).
        height = MyApp.getSmallSize() / 2;
        width = height * 2;
        centerX = width / 2;
        centerY = height / 2;

        // 手指所接触的大小
        touch_size = UiUtil.dp2px(context, 10);

        currPoint = gearBean.getCurrCPos();
        this.color = color;
        this.gearRotate = gearRotate;
        this.currRotate = currRotate;
        cBeans = new ArrayList<>();
        // With centerY 50 and radiusRate 1.25, tempRadius is 40. tempStep divides what is left
        // after the outer and inner margins among cNum holes, and hole i sits i steps inside
        // tempRadius, so hole 0 is the outermost.
        float tempRadius = centerY / gearBean.getRadiusRate();
        float gearRate = centerY / gearBean.getGearSize();
        float tempStep = (tempRadius - GearBean.OUTTER_DISTANCE - GearBean.INNER_DISTANCE) / gearBean.getcNum();
        // Scales the bean's line radius from gear-size units to pixels. For example, centerY 50,
        // gearSize 25 and a line radius of 10 give 20 px, and ACTION_UP divides by the same
        // factor.
        lineCRadius = centerY * gearBean.getLineCRadius() / gearBean.getGearSize();
        Log.i("xcf", "-----------tempRadius:" + tempRadius + ",gearRate:" + gearRate + ",tempStep:" + tempStep);
        for (int i = 0; i < gearBean.getcNum(); i++) {
            CBean bean = new CBean();
            float tempCradius = tempStep * i;
            bean.setcRadius(tempRadius - tempCradius);
            float tempCRotate = 0;
            // With isSinglePoint each hole is turned a further ROTATE_NUM degrees, so the holes
            // spread round the gear; otherwise they all lie on one ray.
            if (UiUtil.isSinglePoint) {
                tempCRotate = i * GearBean.ROTATE_NUM;
            }

            bean.setcRotate(tempCRotate);
            bean.setcPointX(MathUtil.getCX(centerX, currRotate + tempCRotate, tempRadius - tempCradius));
            bean.setcPointY(MathUtil.getCY(centerY, currRotate + tempCRotate, tempRadius - tempCradius));
            // The touch square is rotated by gearRotate like the drawn holes, and mapRect keeps
            // the square's axis-aligned bounds, so taps land where the holes appear.
            RectF rectF = new RectF(bean.getcPointX() - touch_size, bean.getcPointY() - touch_size, bean.getcPointX() + touch_size, bean.getcPointY() + touch_size);
            Matrix matrix = new Matrix();
            matrix.setRotate(gearRotate, centerX, centerY);
            matrix.mapRect(rectF);
            bean.setPointRect(rectF);
            cBeans.add(bean);
        }
        common();
    }

    private void common() {
        fixBit = BitmapFactory.decodeResource(MyApp.mContext.getResources(), R.drawable.gear_line_fix);
        fixRect = new Rect(0, 0, fixBit.getWidth(), fixBit.getHeight());
        ballBit = BitmapFactory.decodeResource(MyApp.mContext.getResources(), R.drawable.gear_cursor);
        ballRect = new Rect(0, 0, ballBit.getWidth(), ballBit.getHeight());
        gearBitmap = BitmapFactory.decodeResource(MyApp.mContext.getResources(), R.drawable.draw_gear80);

        inBitRect = new Rect(0, 0, gearBitmap.getWidth(), gearBitmap.getHeight());
        inBitDrawRect = new RectF(centerX - smallRadius, centerY - smallRadius, centerX + smallRadius, centerY + smallRadius);

        imgPaint = new Paint();


        whitePointPaint = UiUtil.getPaint();
        whitePointPaint.setColor(Color.WHITE);
        whitePointPaint.setStrokeWidth(10);
        whitePointPaint.setAlpha(100);

        linePaint = UiUtil.getPaint();
        linePaint.setColor(0xFFF3A757);
        linePaint.setStrokeWidth(8);

        linePointPaint = UiUtil.getPaint();
        linePointPaint.setStrokeWidth(7);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The gear image is drawn before any rotation; only the holes, in point mode, are turned
        // by gearRotate.
        canvas.drawBitmap(gearBitmap, inBitRect, inBitDrawRect, imgPaint);
        if (UiUtil.isPointMode) {
            canvas.rotate(gearRotate, centerX, centerY);
            for (int i = 0; i < cBeans.size(); i++) {
                // The current hole is drawn opaque in the pen colour, and the rest in translucent
                // white.
                if (i == currPoint) {
                    whitePointPaint.setColor(color);
                    whitePointPaint.setAlpha(255);
                } else {
                    whitePointPaint.setColor(Color.WHITE);
                    whitePointPaint.setAlpha(100);
                }
                canvas.drawPoint(cBeans.get(i).getcPointX(), cBeans.get(i).getcPointY(), whitePointPaint);
            }
        } else {
            // Line mode draws an arm from the centre out to the left, a fixed pin at the centre,
            // and the cursor ball with a pen-colour dot lineCRadius to the left of the centre.
            lineRectf.set(centerX - smallRadius * 2 + SmallGear.lineSize, centerY - SmallGear.lineSize,
                    centerX, centerY + SmallGear.lineSize);
            canvas.drawRoundRect(lineRectf, SmallGear.lineSize, SmallGear.lineSize, linePaint);
            fixDrawRect.set(centerX - SmallGear.lineSize, centerY - SmallGear.lineSize,
                    centerX + SmallGear.lineSize, centerY + SmallGear.lineSize);
            canvas.drawBitmap(fixBit, fixRect, fixDrawRect, imgPaint);

            ballDrawRect.set(centerX - lineCRadius - SmallGear.lineSize, centerY - SmallGear.lineSize,
                    centerX - lineCRadius + SmallGear.lineSize, centerY + SmallGear.lineSize);
            canvas.drawBitmap(ballBit, ballRect, ballDrawRect, imgPaint);
            linePointPaint.setColor(color);
            canvas.drawPoint(centerX - lineCRadius, centerY, linePointPaint);
        }
        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left moves the cursor left and grows the radius. It is clamped to
                // lineSize..(smallRadius − lineSize) × 2, for example 8..184 when smallRadius is 100.
                lineCRadius += mX - event.getX();
                mX = event.getX();
                if (lineCRadius < SmallGear.lineSize) {
                    lineCRadius = SmallGear.lineSize;
                } else if (lineCRadius > (smallRadius - SmallGear.lineSize) * 2) {
                    lineCRadius = (smallRadius - SmallGear.lineSize) * 2;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs the up x to equal the last recorded x and the up y to equal the down
                // y.
                if (event.getX() == mX && event.getY() == mY) {
                    if (UiUtil.isPointMode) {
                        for (int i = 0; i < cBeans.size(); i++) {
                            // The first hole whose touch rect holds the tap wins; without a
                            // callback, no hole is selected.
                            if (cBeans.get(i).getPointRect().contains(event.getX(), event.getY())) {
                                if (callback != null) {
                                    currPoint = i;
                                    invalidate();
                                    callback.clickPos(i);
                                    break;
                                }
                            }
                        }

                    } else {
                        if (callback != null) {
                            // Reverses the constructor's scaling, so the callback gets gear-size
                            // units.
                            float cRadius = lineCRadius * gearBean.getGearSize() / centerY;
                            callback.linePos(cRadius);
                        }

                    }
                }

                break;
        }
        // Always true, so move and up events keep arriving after the down.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
