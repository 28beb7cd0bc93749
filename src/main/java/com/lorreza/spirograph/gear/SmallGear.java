/*
 * Models the small gear of a spirograph: it tracks how far the gear has rolled around the big
 * gear, draws the gear sprite and its pen markers on the view, and lays the traced curve down as
 * coloured points on a separate drawing canvas. A touch move, or an automatic step, goes through
 * startDraw. That method updates the rolling angle (computerRotate or autoRotate), recomputes the
 * gear centre and pen positions (computeSmallGearInfo), samples the curve between the old and new
 * angle into the drawPoints queue (getCPointfs), and then drains that queue onto the canvas.
 * ACTION_DOWN must come before any move, because it sets the shader and the reference angle
 * startRotate. A tap on the gear opens a GearPopWindow, whose clickPos and linePos callbacks
 * change the pen and drop any queued points. The rotation fields, gearBean, mPaint's shader and
 * the colour counters are state shared by all these paths.
 */
package com.lorreza.spirograph.gear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.lorreza.spirograph.R;
import com.lorreza.spirograph.adapter.GearAdapter;
import com.lorreza.spirograph.bean.GearBean;
import com.lorreza.spirograph.bean.MPointF;
import com.lorreza.spirograph.util.MathUtil;
import com.lorreza.spirograph.util.UiUtil;
import com.lorreza.spirograph.view.DrawView;
import com.lorreza.spirograph.view.GearPopWindow;

import java.util.concurrent.ArrayBlockingQueue;

public class SmallGear implements GearPopWindow.GearPopCallback {
    /**
     * Step, in degrees of rolling angle, between sampled curve points; rolling 10 degrees yields
     * about 50 samples per pen.
     */
    static final float POINT_DISTANCE = 0.2f;

    /**
     * Half the thickness of the arm bar and half the size of the fix and ball sprites, in pixels;
     * it is also used as the bar's corner radius.
     */
    public static final int lineSize = 8;

    /**
     * Used to wrap angle differences in computerRotate into the range -180 to 180.
     */
    static final int _360 = 360;
    static final int _180 = 180;


    float startRotate;//起始角度
    float beforeRotate;//之前已经旋转的角度的总和
    /**
     * Spin of the gear about its own centre. It is recomputed in every onDraw from currRotate,
     * scaled by bigRadius / gearSize and signed by getFuhao.
     */
    float gearRotate;

    /*小齿轮的中心点*/
    float smallCX;
    float smallCY;
    /**
     * HSV form of mColor, kept in step by setmColor; the colour-cycling mode shifts its hue
     * component.
     */
    float[] hsv = new float[3];

    private int mColor;
    /*小齿轮可移动的精灵图*/
    Bitmap inBit;
    Rect inBitRect;
    /*线上固定点运动精灵图*/
    Bitmap fixBit;
    Rect fixRect;
    /*画布上运动图标点运动精灵图*/
    Bitmap ballBit;
    Rect ballRect;
    Paint imgPaint;
    Paint linePaint;
    Paint mPaint;
    Paint linePointPaint;
    Paint whitePointPaint;

    /*精灵图的大小和位置*/
    RectF inBitDrawRect = new RectF();
    RectF fixDrawRect = new RectF();
    RectF ballDrawRect = new RectF();
    RectF lineRectf = new RectF();

    float startX;
    float startY;
    /**
     * Degrees added to the rolling angle by each autoRotate step.
     */
    private final static int AUTO_ROTATE = 10;

    private Context context;
    private BigGear bigGear;
    private DrawView drawView;
    /**
     * Sampled points waiting to be painted, capped at 100000; offer returns false and drops the
     * point once the queue is full.
     */
    ArrayBlockingQueue<MPointF> drawPoints = new ArrayBlockingQueue<>(100000);


    GearBean gearBean;

    /**
     * oldRotate and currRotate are the rolling angles before and after the latest step, and
     * getCPointfs samples the curve between them.
     */
    float oldRotate = 0;
    float currRotate = 0;

    /**
     * context must be assigned before setGearBean runs, because it decodes the gear sprite through
     * it; drawPoints already exists from its field initializer when setGearBean clears it.
     */
    public SmallGear(Context context, DrawView drawView, BigGear bigGear) {
        this.context = context;
        this.drawView = drawView;
        this.bigGear = bigGear;

        imgPaint = new Paint();

        linePaint = UiUtil.getPaint();
        linePaint.setColor(0xFFF3A757);
        linePaint.setStrokeWidth(8);

        linePointPaint = UiUtil.getPaint();
        linePointPaint.setStrokeWidth(7);

        whitePointPaint = UiUtil.getPaint();
        whitePointPaint.setColor(Color.WHITE);
        whitePointPaint.setStrokeWidth(10);
        whitePointPaint.setAlpha(100);

        setmColor(Color.BLUE);
        mPaint = UiUtil.getPaint();
        mPaint.setMaskFilter(new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL));
        // The default gear is routed through setGearBean so that inBit and inBitRect exist before
        // the first onDraw.
        gearBean = new GearBean(GearAdapter.DEFAULT[0], GearAdapter.DEFAULT[1]
                , GearAdapter.DEFAULT[2]);
        setGearBean(gearBean);

        fixBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.gear_line_fix);
        fixRect = new Rect(0, 0, fixBit.getWidth(), fixBit.getHeight());

        ballBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.gear_cursor);
        ballRect = new Rect(0, 0, ballBit.getWidth(), ballBit.getHeight());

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

    public void setmColor(int mColor) {
        this.mColor = mColor;
        Color.colorToHSV(mColor, hsv);
    }

    /**
     * Swaps the gear and its sprite; inBit is still null on the first call from the constructor.
     * Queued points are dropped because they were sampled with the previous gear's sizes and pens.
     */
    public void setGearBean(GearBean gearBean) {
        this.gearBean = gearBean;
        UiUtil.clearBmp(inBit);
        inBit = BitmapFactory.decodeResource(context.getResources(), gearBean.getGearResId());
        inBitRect = new Rect(0, 0, inBit.getWidth(), inBit.getHeight());
        clearPoints();
    }

    /**
     * Chooses mPaint's gradient from UiUtil.singleColor, doing nothing until bigGear.mSWidth is
     * nonzero. With drawView draw type 0 the gradient is centred on the big gear, with radius
     * getBigRadius, or mSWidth when the big gear's draw type is 0; otherwise it is centred on the
     * screen with radius mSHeight. Cases 0 and 7 use a plain colour, and case 7 instead varies the
     * colour per point. It runs on every ACTION_DOWN, so each stroke picks up the current
     * settings.
     */
    public void initShader() {
        if (bigGear.mSWidth != 0) {
            switch (UiUtil.singleColor) {
                case 0:
                    mPaint.setShader(null);
                    break;
                case 1:
                    RadialGradient radialGradient;
                    if (drawView.getDrawType() == 0) {
                        float tempRadius = bigGear.getBigRadius();
                        if (bigGear.getDrawType() == 0) {
                            tempRadius = bigGear.mSWidth;
                        }
                        radialGradient = new RadialGradient(bigGear.centerX, bigGear.centerY,
                                tempRadius, buildHueColorArray(), null, Shader.TileMode.CLAMP);
                    } else {
                        radialGradient = new RadialGradient(
                                bigGear.mSWidth / 2, bigGear.mSHeight / 2, bigGear.mSHeight, buildHueColorArray(), null, Shader.TileMode.CLAMP);
                    }
                    mPaint.setShader(radialGradient);
                    break;
                case 2:
                    SweepGradient sweepGradient;
                    if (drawView.getDrawType() == 0) {
                        sweepGradient = new SweepGradient(bigGear.centerX, bigGear.centerY, buildHueColorArray(), null);
                    } else {
                        sweepGradient = new SweepGradient(bigGear.mSWidth / 2, bigGear.mSHeight / 2, buildHueColorArray(), null);
                    }
                    mPaint.setShader(sweepGradient);
                    break;
                case 3:
                    if (drawView.getDrawType() == 0) {
                        float tempRadius = bigGear.getBigRadius();
                        if (bigGear.getDrawType() == 0) {
                            tempRadius = bigGear.mSWidth;
                        }
                        radialGradient = new RadialGradient(bigGear.centerX, bigGear.centerY,
                                tempRadius, buildSaturationColorArray(1), null, Shader.TileMode.CLAMP);
                    } else {
                        radialGradient = new RadialGradient(bigGear.mSWidth / 2,
                                bigGear.mSHeight / 2, bigGear.mSHeight, buildSaturationColorArray(1), null, Shader.TileMode.CLAMP);
                    }
                    mPaint.setShader(radialGradient);
                    break;
                case 4:
                    if (drawView.getDrawType() == 0) {
                        float tempRadius = bigGear.getBigRadius();
                        if (bigGear.getDrawType() == 0) {
                            tempRadius = bigGear.mSWidth;
                        }
                        radialGradient = new RadialGradient(bigGear.centerX, bigGear.centerY,
                                tempRadius, buildSaturationColorArray(2), null, Shader.TileMode.CLAMP);
                    } else {
                        radialGradient = new RadialGradient(bigGear.mSWidth / 2,
                                bigGear.mSHeight / 2, bigGear.mSHeight, buildSaturationColorArray(2), null, Shader.TileMode.CLAMP);
                    }
                    mPaint.setShader(radialGradient);
                    break;
                case 5:
                    if (drawView.getDrawType() == 0) {
                        float tempRadius = bigGear.getBigRadius();
                        if (bigGear.getDrawType() == 0) {
                            tempRadius = bigGear.mSWidth;
                        }
                        radialGradient = new RadialGradient(bigGear.centerX, bigGear.centerY,
                                tempRadius, buildSaturationColorArray(3), null, Shader.TileMode.CLAMP);
                    } else {
                        radialGradient = new RadialGradient(bigGear.mSWidth / 2,
                                bigGear.mSHeight / 2, bigGear.mSHeight, buildSaturationColorArray(3), null, Shader.TileMode.CLAMP);
                    }
                    mPaint.setShader(radialGradient);
                    break;
                case 6:
                    if (drawView.getDrawType() == 0) {
                        sweepGradient = new SweepGradient(bigGear.centerX, bigGear.centerY, buildSaturationColorArray(4), null);
                    } else {
                        sweepGradient = new SweepGradient(bigGear.mSWidth / 2, bigGear.mSHeight / 2, buildSaturationColorArray(4), null);
                    }
                    mPaint.setShader(sweepGradient);
                    break;
                case 7:
                    mPaint.setShader(null);
                    break;
            }
        }
    }

    /**
     * Returns 361 colours running from hue 360 down to hue 0 at full saturation and value; the
     * null positions passed to the gradients space them evenly.
     */
    private int[] buildHueColorArray() {
        int[] hue = new int[361];
        int count = 0;
        for (int i = hue.length - 1; i >= 0; i--, count++) {
            hue[count] = Color.HSVToColor(new float[]{i, 1, 1});
        }
        return hue;
    }

    /**
     * Type 1 blends red to mColor, type 2 mColor to green, type 3 mColor through blue and back;
     * any other type alternates white and mColor over nine stops, and case 6 uses it as a sweep.
     */
    private int[] buildSaturationColorArray(int type) {
        int[] hue;
        if (type == 1) {
            hue = new int[]{Color.RED, mColor};
        } else if (type == 2) {
            hue = new int[]{mColor, Color.GREEN};
        } else if (type == 3) {
            hue = new int[]{mColor, Color.BLUE, mColor};
        } else {
            hue = new int[]{Color.WHITE, mColor, Color.WHITE, mColor, Color.WHITE, mColor,
                    Color.WHITE, mColor, Color.WHITE};
        }
        return hue;
    }

    /**
     * With getFuhao 1, bigRadius 300, gearSize 100 and currRotate 30, gearRotate is 3 × 30 = 90.
     * The gear is then drawn turned by 120 about its own centre. The save and restore pairs keep
     * these rotations off the caller's canvas, and color tints the active pen.
     */
    public void onDraw(Canvas canvas, int color) {
        gearRotate = bigGear.getFuhao() * (bigGear.getBigRadius() / gearBean.getGearSize()) * currRotate;

        canvas.save();
        canvas.rotate(gearRotate + currRotate, smallCX, smallCY);

        // The sprite is a square of side 2 × gearSize centred on the gear, so gearSize acts as the
        // radius; onTouchEvent reuses this rect for its tap hit test.
        inBitDrawRect.set(smallCX - gearBean.getGearSize(), smallCY - gearBean.getGearSize(), smallCX + gearBean.getGearSize(), smallCY + gearBean.getGearSize());
        canvas.drawBitmap(inBit, inBitRect, inBitDrawRect, imgPaint);


        // Line mode: a bar reaches 2 × gearSize left of the centre in the rotated frame, with the
        // fix sprite at the centre and the ball sprite plus pen dot at lineCRadius from it.
        if (!UiUtil.isPointMode) {
            lineRectf.set(smallCX - gearBean.getGearSize() * 2, smallCY - lineSize,
                    smallCX, smallCY + lineSize);
            canvas.drawRoundRect(lineRectf, lineSize, lineSize, linePaint);
            fixDrawRect.set(smallCX - lineSize, smallCY - lineSize,
                    smallCX + lineSize, smallCY + lineSize);
            canvas.drawBitmap(fixBit, fixRect, fixDrawRect, imgPaint);
            ballDrawRect.set(smallCX - gearBean.getLineCRadius() - lineSize, smallCY - lineSize,
                    smallCX - gearBean.getLineCRadius() + lineSize, smallCY + lineSize);
            canvas.drawBitmap(ballBit, ballRect, ballDrawRect, imgPaint);
            linePointPaint.setColor(color);
            canvas.drawPoint(smallCX - gearBean.getLineCRadius(), smallCY, linePointPaint);
        }

        canvas.restore();
        canvas.save();
        // Only gearRotate is applied here, because the pen coordinates from computeSmallGearInfo
        // already include currRotate. The current pen is drawn opaque in color and the others in
        // translucent white.
        if (UiUtil.isPointMode) {
            canvas.rotate(gearRotate, smallCX, smallCY);
            for (int i = 0; i < gearBean.getSize(); i++) {
                if (i == gearBean.getCurrCPos()) {
                    whitePointPaint.setColor(color);
                    whitePointPaint.setAlpha(255);
                } else {
                    whitePointPaint.setColor(Color.WHITE);
                    whitePointPaint.setAlpha(100);
                }
                canvas.drawPoint(gearBean.getCBean(i).getcPointX(), gearBean.getCBean(i).getcPointY(), whitePointPaint);
            }
        }
        canvas.restore();
    }


    /**
     * DOWN records the start point and its angle around the big gear, MOVE draws, and UP may open
     * the gear popup. haveShowPop blocks a second popup until the first one is dismissed.
     */
    public void onTouchEvent(MotionEvent event, Canvas mCanvas) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initShader();
                startX = event.getX();
                startY = event.getY();
                startRotate = MathUtil.rotation(event.getX(), event.getY(), bigGear.centerX, bigGear.centerY);
                break;
            case MotionEvent.ACTION_UP:
                // Exact float equality means any movement between down and up stops this counting
                // as a tap on the gear.
                if (event.getX() == startX && event.getY() == startY
                        && inBitDrawRect.contains(event.getX(), event.getY())) {
                    if (!haveShowPop) {
                        haveShowPop = true;
                        final GearPopWindow popWindow = new GearPopWindow(context, this, mColor, gearRotate, currRotate, gearBean);
                        popWindow.show(drawView);
                        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                popWindow.backgroundAlpha(1f);
                                popWindow.clear();
                                haveShowPop = false;
                            }
                        });
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDraw(event, mCanvas, false);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the angle is updated first, then the centre and pens, then sampling, then
     * painting. The radius picked here is the current pen's in point mode or lineCRadius in line
     * mode. It only applies in single-point mode, since the multi-pen loop replaces it per pen.
     */
    public void startDraw(MotionEvent event, Canvas mCanvas, boolean isAuto) {
        if (isAuto) {
            autoRotate();
        } else {
            computerRotate(event);
        }
        computeSmallGearInfo();
        float tempCRadius = gearBean.getCBean(gearBean.getCurrCPos()).getcRadius();
        if (!UiUtil.isPointMode) {
            tempCRadius = gearBean.getLineCRadius();
        }
        getCPointfs(bigGear.getBigRadius(), gearBean.getGearSize(), oldRotate, currRotate, tempCRadius, mColor
        );
        drawPoints(mCanvas);

    }


    /**
     * Only the count present at entry is drained, so points offered meanwhile wait for the next
     * call; a null poll ends the loop early.
     */
    private void drawPoints(Canvas mCanvas) {
        int count = drawPoints.size();
        for (int i = 0; i < count; i++) {
            MPointF temp = drawPoints.poll();
            if (temp == null) {
                break;
            }
            mPaint.setColor(temp.color);
            mCanvas.drawPoint(temp.x, temp.y, mPaint);
        }

    }

    /**
     * Places the gear centre for currRotate through MathUtil, then places each non-null pen at its
     * cRadius and at angle currRotate plus its own cRotate around that centre.
     */
    public void computeSmallGearInfo() {
        smallCX = MathUtil.getSmallCenterX(bigGear.centerX, currRotate, bigGear.getBigRadius(), gearBean.getGearSize(), bigGear.getDrawType());
        smallCY = MathUtil.getSmallCenterY(bigGear.centerY, currRotate, bigGear.getBigRadius(), gearBean.getGearSize(), bigGear.getDrawType());
        for (int i = 0; i < gearBean.getSize(); i++) {
            if (gearBean.getCBean(i) != null) {
                gearBean.getCBean(i).setcPointX(MathUtil.getCX(smallCX, currRotate + gearBean.getCBean(i).getcRotate(), gearBean.getCBean(i).getcRadius()));
                gearBean.getCBean(i).setcPointY(MathUtil.getCY(smallCY, currRotate + gearBean.getCBean(i).getcRotate(), gearBean.getCBean(i).getcRadius()));
            }
        }
    }

    /**
     * Differences are wrapped so that crossing the 0/360 boundary counts as a small step: from 350
     * to 10 the raw -340 becomes +20. beforeRotate accumulates without bound, so the gear can go
     * round many times, and startRotate moves forward so the next event is measured from this one.
     */
    private void computerRotate(MotionEvent event) {
        float tempCurr = MathUtil.rotation(event.getX(), event.getY(), bigGear.centerX, bigGear.centerY);
        float tempRotate = tempCurr - startRotate;
        if (tempCurr - startRotate < -_180) {
            tempRotate = tempCurr + _360 - startRotate;
        } else if (tempCurr - startRotate > _180) {
            tempRotate = tempCurr - _360 - startRotate;
        }
        oldRotate = beforeRotate;
        beforeRotate += tempRotate;
        currRotate = beforeRotate;
        startRotate = tempCurr;
    }

    /**
     * startRotate is advanced by the same amount, keeping it in step with the rolling angle.
     */
    private void autoRotate() {
        oldRotate = beforeRotate;
        beforeRotate += AUTO_ROTATE;
        currRotate = beforeRotate;
        startRotate += AUTO_ROTATE;
    }

    /**
     * Samples run from the smaller to the larger angle, so backward drags draw too, and equal
     * angles give no points. Each point lies at cRadius from the gear centre at phase (getFuhao1 ×
     * bigR − smallR) / smallR × i, minus the pen's cRotate. With getFuhao1 1, bigR 300 and smallR
     * 100, the factor is 2, so i = 45° gives 90° minus cRotate. The local smallCX and smallCY
     * shadow the fields for each sample.
     */
    private void getCPointfs(float bigR, float smallR, float oldRotate, float currRotate, float cRadius, int color) {
        float small;
        float big;
        if (oldRotate < currRotate) {
            small = oldRotate;
            big = currRotate;
        } else {
            small = currRotate;
            big = oldRotate;
        }
        for (float i = small; i < big; i = i + POINT_DISTANCE) {

            // Single-point mode traces only the current pen; otherwise every entry of getcBeans is
            // traced, each with its own colour.
            if (UiUtil.isSinglePoint) {
                double tempRadian = (bigGear.getFuhao1() * bigR - smallR)
                        / smallR * Math.toRadians(i) - Math.toRadians(gearBean.getCBean(gearBean.getCurrCPos()).getcRotate());
                float smallCX = MathUtil.getSmallCenterX(bigGear.centerX, i, bigR, smallR, bigGear.getDrawType());
                float smallCY = MathUtil.getSmallCenterY(bigGear.centerY, i, bigR, smallR, bigGear.getDrawType());
                drawPoints.offer(new MPointF(
                        (float) (smallCX - cRadius * Math.cos(tempRadian)),
                        (float) (smallCY + cRadius * Math.sin(tempRadian)), getSinglePointModeColor()
                ));
            } else {
                for (int j = 0; j < gearBean.getcBeans().size(); j++) {
                    if (UiUtil.isPointMode) {
                        cRadius = gearBean.getCBean(j).getcRadius();
                    } else {
                        // In line mode the pens share the whole bar, gearSize * 2 - lineSize (192
                        // for a gearSize of 100); the chosen lineCRadius is left as it is.
                        float lineCRadius = gearBean.getGearSize() * 2 - lineSize;
                        // Line-mode pens are spaced evenly inward from the tip. With a bar of 192
                        // and cNum 4, pens 0 to 3 sit at 192, 144, 96 and 48.
                        cRadius = lineCRadius - (lineCRadius / gearBean.getcNum()) * j;
                    }
                    double tempRadian = (bigGear.getFuhao1() * bigR - smallR)
                            / smallR * Math.toRadians(i) - Math.toRadians(gearBean.getCBean(j).getcRotate());
                    float smallCX = MathUtil.getSmallCenterX(bigGear.centerX, i, bigR, smallR, bigGear.getDrawType());
                    float smallCY = MathUtil.getSmallCenterY(bigGear.centerY, i, bigR, smallR, bigGear.getDrawType());
                    drawPoints.offer(new MPointF(
                            (float) (smallCX - cRadius * Math.cos(tempRadian)),
                            (float) (smallCY + cRadius * Math.sin(tempRadian)), getMutiPointModeColor(j)
                    ));
                }
            }
        }

    }


    /**
     * Hue-cycle counters for getSinglePointModeColor; they keep their values across strokes and
     * gears.
     */
    int colorCount = 0;
    int tempCount = 0;

    /**
     * In mode 7, tempCount rises to 7 and then resets, so the hue advances one degree every
     * seventh point. colorCount wraps at 360, and hsv[0] + colorCount is folded back: hue 350 with
     * colorCount 20 gives 370, which becomes 10. In every other mode the colour is mColor.
     */
    private int getSinglePointModeColor() {
        int color;
        if (UiUtil.singleColor == 7) {
            tempCount++;
            if (tempCount > 6) {
                tempCount = 0;
                colorCount++;
            }
            if (colorCount >= 360) {
                colorCount = 0;
            }
            color = Color.HSVToColor(new float[]{hsv[0] + colorCount > 360 ? hsv[0] + colorCount - 360 : hsv[0] + colorCount, hsv[1], hsv[2]});
        } else {
            color = mColor;
        }
        return color;
    }

    /**
     * In mode 7, pen j takes mColor's hue shifted down by 20 × j degrees, folded once: hue 10 with
     * j = 2 gives −30, which becomes 330. Otherwise every pen uses mColor.
     */
    private int getMutiPointModeColor(int j) {
        return UiUtil.singleColor == 7 ?
                Color.HSVToColor(new float[]{hsv[0] - j * 20 < 0 ? hsv[0] - j * 20 + 360 : hsv[0] - j * 20, hsv[1], hsv[2]}) : mColor;
    }


    /**
     * Set when the popup is shown and cleared by its dismiss listener.
     */
    boolean haveShowPop = false;

    /**
     * Queued points are dropped before switching pens so that samples from the old pen are not
     * painted; invalidate redraws the pen markers.
     */
    @Override
    public void clickPos(int pos) {
        clearPoints();
        setCurrPos(pos);
        drawView.invalidate();
    }

    /**
     * Sets the line-mode pen distance from the popup, first dropping queued points sampled at the
     * old distance.
     */
    @Override
    public void linePos(float cRadius) {
        Log.i("xcf", "------SmallGear,linePos--------cRadius:" + cRadius);
        clearPoints();
        gearBean.setLineCRadius(cRadius);
        drawView.invalidate();
    }

    /**
     * Passes all three sprite bitmaps to UiUtil.clearBmp.
     */
    public void recycle() {
        UiUtil.clearBmp(inBit);
        UiUtil.clearBmp(fixBit);
        UiUtil.clearBmp(ballBit);
    }

    /**
     * Discards only points not yet painted; whatever is already on the drawing canvas stays.
     */
    public void clearPoints() {
        drawPoints.clear();
    }
}
