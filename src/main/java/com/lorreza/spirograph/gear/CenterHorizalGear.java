/*
 * Draws a horizontal bar in three pieces, a left cap, a middle strip and a right cap, all scaled
 * to one height of 46dp. The constructor loads the three bitmaps and derives the widths from their
 * aspect ratios. initHorizalGearInfo must then be called with the screen size to centre the strip
 * and set the caps against its sides before onDraw paints them. The getters expose the strip's
 * edges and size to other code.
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

/**
 * 中间的绘画部分大齿轮
 */
public class CenterHorizalGear {

    float centerX;  //中心X坐标，当前默认为绘画区域中心
    float centerY;  //中心Y坐标，当前默认为绘画区域中心

    private int mHeight;
    private int mWidth;

    private int halfCircleWidth;
    private static final int HEIGHT_CONSTANT=46;

    Bitmap horizal2;    //中间矩形
    Rect horizalRect2;
    RectF horizalDrawRect2;
    float h2Left;   //矩形左侧X坐标
    float h2Right;  //矩形右侧X坐标
    float h2Top;    //矩形上侧Y坐标
    float h2Bottom; //矩形下侧Y坐标

    Bitmap horizal1;    //中间左侧用来绘画的图片
    Rect horizalRect1;
    RectF horizalDrawRect1;
    Bitmap horizal3;    //中间右侧用来绘画的图片
    Rect horizalRect3;
    RectF horizalDrawRect3;

    Paint imgPaint=new Paint();

    public CenterHorizalGear(){
        // Must run before the size steps, which read the bitmaps' dimensions.
        initBitmap();
        mHeight= UiUtil.dp2px(MyApp.mContext,HEIGHT_CONSTANT);
        // Integer arithmetic truncates: with mHeight 138 and a 600x150 middle image, mWidth =
        // 138*600/150 = 552. The cap width uses horizal1's ratio for both the left and the right
        // cap.
        mWidth= mHeight *horizal2.getWidth()/horizal2.getHeight();//按高度等比缩放的宽度
        halfCircleWidth= mHeight *horizal1.getWidth()/horizal1.getHeight();
        horizalDrawRect1=new RectF();
        horizalDrawRect2=new RectF();
        horizalDrawRect3=new RectF();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getH2Left() {
        return h2Left;
    }

    public float getH2Right() {
        return h2Right;
    }

    public float getH2Top() {
        return h2Top;
    }

    public float getH2Bottom() {
        return h2Bottom;
    }

    public int getmHeight() {
        return mHeight;
    }

    /**
     * Changing the height or the widths through these setters does not move the drawing rectangles
     * until initHorizalGearInfo runs again.
     */
    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHalfCircleWidth() {
        return halfCircleWidth;
    }

    public void setHalfCircleWidth(int halfCircleWidth) {
        this.halfCircleWidth = halfCircleWidth;
    }

    //初始化图片信息
    private void initBitmap(){

        UiUtil.clearBmp(horizal1);
        horizal1= BitmapFactory.decodeResource(MyApp.mContext.getResources() , R.drawable.horizal_1);
        horizalRect1 = new Rect(0, 0, horizal1.getWidth(), horizal1.getHeight());

        UiUtil.clearBmp(horizal2);
        horizal2=BitmapFactory.decodeResource(MyApp.mContext.getResources() , R.drawable.horizal_2);
        horizalRect2 = new Rect(0, 0, horizal2.getWidth(), horizal2.getHeight());

        UiUtil.clearBmp(horizal3);
        horizal3= BitmapFactory.decodeResource(MyApp.mContext.getResources() , R.drawable.horizal_3);
        horizalRect3 = new Rect(0, 0,horizal3.getWidth(), horizal3.getHeight());
    }


    /**
     * 初始化水平齿轮
     */
    public void initHorizalGearInfo(int mSWidth, int mSHeight, float bigGearRadius){
        // Example: a 1080x1920 area with mWidth 552 and mHeight 138 gives a centre of (540, 960)
        // and a strip of 264..816 by 891..1029. The left cap ends at 264 and the right cap starts
        // at 816, each halfCircleWidth wide. Odd sizes lose half a pixel to integer division.
        centerX=mSWidth/2;
        centerY=mSHeight/2;
        h2Left=centerX-mWidth/2;
        h2Right=centerX+mWidth/2;
        h2Top=centerY-mHeight/2;
        h2Bottom=centerY+mHeight/2;

        horizalDrawRect2.set(h2Left,h2Top,h2Right,h2Bottom);
        horizalDrawRect1.set(h2Left-halfCircleWidth,h2Top,h2Left,h2Bottom);
        horizalDrawRect3.set(h2Right,h2Top,h2Right+halfCircleWidth,h2Bottom);
    }


    /**
     * 实际绘画
     */
    public void onDraw(Canvas canvas){
        // Each piece is scaled from its full bitmap into its own rectangle, drawn left cap first,
        // then the strip, then the right cap.
        canvas.drawBitmap(horizal1,horizalRect1,horizalDrawRect1,imgPaint);
        canvas.drawBitmap(horizal2,horizalRect2,horizalDrawRect2,imgPaint);
        canvas.drawBitmap(horizal3,horizalRect3,horizalDrawRect3,imgPaint);
    }


    public void recycle(){
        UiUtil.clearBmp(horizal1);
        UiUtil.clearBmp(horizal2);
        UiUtil.clearBmp(horizal3);
    }

}
