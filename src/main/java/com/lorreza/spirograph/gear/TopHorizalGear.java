/*
 * Draws the horizontal gear strip as a bitmap stretched across the screen width.
 */
package com.lorreza.spirograph.gear;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.util.UiUtil;

public class TopHorizalGear {

    Paint imgPaint = new Paint();

    Bitmap horizalBit;
    int bitWidth;
    Rect horizalRect;
    RectF horizalDrawRect;

    public TopHorizalGear() {
        UiUtil.clearBmp(horizalBit);
        this.horizalBit = BitmapFactory.decodeResource(MyApp.mContext.getResources(), R.drawable.draw_horizal_gear);
        // Only the left three fifths of the bitmap's width are used as the source.
        bitWidth = horizalBit.getWidth() * 3 / 5;
        horizalRect = new Rect(0, 0, bitWidth, horizalBit.getHeight());

        horizalDrawRect = new RectF();
    }

    /**
     * Scales the source height by mSWidth / bitWidth and puts the strip's bottom at outTop +
     * gearHeight: with source width 600, height 200 and a 1080 px screen, dH is 360. The multiply
     * and divide are int arithmetic, so dH is truncated.
     */
    public void initHorizalGearInfo(int mSWidth, float gearHeight, float outTop) {
        float dH = horizalBit.getHeight() * mSWidth / bitWidth;
        float left = 0;
        float right = mSWidth;
        float bottom = outTop + gearHeight;
        float top = bottom - dH;
        horizalDrawRect.set(left, top, right, bottom);
    }

    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(horizalBit, horizalRect, horizalDrawRect, imgPaint);
    }

    public void recycle(){
        UiUtil.clearBmp(horizalBit);
    }
}
