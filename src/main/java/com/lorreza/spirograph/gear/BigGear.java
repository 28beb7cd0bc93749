/*
 * Draws the big gear image and lets the user slide it sideways. setBigGearBean loads the bitmap
 * and copies the radius, ring size and draw type, and setmSWH with setCenterXY places the centre.
 * refreshOutDrawRect then derives the image rectangle and four edge handles, which onDraw and
 * onTouchEvent read. onDraw needs setBigGearBean to have run first, since the constructor loads no
 * bitmap. Dragging changes only centerX, and the rectangles follow only once refreshOutDrawRect
 * runs again.
 */
package com.lorreza.spirograph.gear;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.adapter.BigGearAdapter;
import com.lorreza.spirograph.bean.BigGearBean;
import com.lorreza.spirograph.constant.Constant;
import com.lorreza.spirograph.util.UiUtil;

/**
 * 大齿轮类
 */
public class BigGear {

    /**
     * Starts at 250 while ringSize starts at 0. Both take pixel values only when setBigGearBean is
     * called, not from the default bean made in the constructor.
     */
    private float bigRadius=250; //大圆半径
    private float ringSize;     //拖动范围值，改变大齿轮位置时的有效拖动区域长度
    private boolean isMoveBigGear=false;    //是否在拖动大齿轮
    private float startX;
    private float startY;
    public float centerX;   //大齿轮中心，可移动
    public float centerY;

    int mSWidth;
    int mSHeight;

    private int drawType=1;// 0:水平绘制 1：垂直绘制  2：360°绘制

    Bitmap outBit;
    Paint imgPaint;
    Rect outBitRect;
    RectF outBitDrawRect=new RectF();
    RectF topRect=new RectF();      //图片的上下左右4个矩形区域，用于判断拖动事件
    RectF bottomRect=new RectF();
    RectF leftRect=new RectF();
    RectF rightRect=new RectF();
    BigGearCallback callback; //刷新回调和拖动回调
    BigGearBean bigGearBean;    //大齿轮数据类

    public BigGear(BigGearCallback callback){
        this.callback=callback;
        imgPaint=new Paint();
        bigGearBean=new BigGearBean(BigGearAdapter.DEFAULT[0],BigGearAdapter.DEFAULT[1],BigGearAdapter.DEFAULT[2],BigGearAdapter.DEFAULT[3]);
    }

    public void setmSWH(int w,int h){
        mSWidth=w;
        mSHeight=h;
    }

    public int getmSWidth(){
        return mSWidth;
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * Gives +1 for draw type 0 and -1 for every other type; getFuhao1 returns the opposite sign.
     */
    public  int getFuhao(){
        return getDrawType()==0?1:-1;
    }

    public  int getFuhao1(){
        return getDrawType()==0?-1:1;
    }


    public RectF getOutBitDrawRect(){
        return outBitDrawRect;
    }

    /**
     * 刷新图片的矩形区域，拖动区域
     */
    public void refreshOutDrawRect(){
        // Example: centre (500, 800), bigRadius 250 and ringSize 30 give the rectangle 220..780 by
        // 520..1080. Each handle is a 30-pixel square on the midpoint of one edge, such as
        // leftRect at 220..250 by 785..815. In draw type 2 the top and bottom move in by
        // OVAL_DEGREE, so the image is drawn squashed vertically.
        float left=centerX-bigRadius-ringSize;
        float top=centerY-bigRadius-ringSize;
        float right=centerX+bigRadius+ringSize;
        float bottom=centerY+bigRadius+ringSize;
        if(drawType==2){ //360度的时候
            top+=Constant.OVAL_DEGREE;
            bottom-=Constant.OVAL_DEGREE;
        }
        outBitDrawRect.set(left, top, right, bottom);
        //刷新左上右下
        leftRect.set(left,outBitDrawRect.centerY()-ringSize/2,left+ringSize,outBitDrawRect.centerY()+ringSize/2);
        topRect.set(outBitDrawRect.centerX()-ringSize/2,top,outBitDrawRect.centerX()+ringSize/2,top+ringSize);
        rightRect.set(right-ringSize,outBitDrawRect.centerY()-ringSize/2,right,outBitDrawRect.centerY()+ringSize/2);
        bottomRect.set(outBitDrawRect.centerX()-ringSize/2,bottom-ringSize,outBitDrawRect.centerX()+ringSize/2,bottom);
    }


    /**
     * 拖动大齿轮的时候刷新
     */
    public boolean onTouchEvent(MotionEvent event) {
        // A drag counts only if the press lands in one of the four handles, and the flag set on
        // ACTION_DOWN is what later events return. Each move shifts centerX by the horizontal
        // distance since the previous event, then resets startX so that distance is not added
        // again; vertical motion is ignored. bigGearMoveUp fires on every release, even when no
        // drag started.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                if(leftRect.contains(startX,startY)||topRect.contains(startX,startY)
                        ||rightRect.contains(startX,startY)||bottomRect.contains(startX,startY)){
                    isMoveBigGear=true;
                }else{
                    isMoveBigGear=false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(isMoveBigGear){
                    float offsetX=event.getX()-startX;
                    centerX+=offsetX;
                    if(callback!=null)
                        callback.moveRefresh();
                    startX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(callback!=null)
                    callback.bigGearMoveUp();
                break;
        }
        return isMoveBigGear;
    }


    public BigGearBean getBigGearBean() {
        return bigGearBean;
    }

    public float getBigRadius() {
        return bigRadius;
    }

    public void setBigGearBean(BigGearBean bigGearBean) {
        this.bigGearBean = bigGearBean;
        this.bigRadius=bigGearBean.getGearSize();
        this.drawType=bigGearBean.getDrawType();
        this.ringSize=bigGearBean.getGearRingSize();
        // Frees the previous bitmap before decoding the new one, and outBitRect then takes the
        // whole image as the drawing source.
        UiUtil.clearBmp(outBit);
        outBit= BitmapFactory.decodeResource(MyApp.mContext.getResources() , bigGearBean.getGearResId());
        outBitRect = new Rect(0, 0, outBit.getWidth(), outBit.getHeight());
    }

    /**
     * 大齿轮的中心点离左边或者居中，根据绘画类型
     */
    public void setCenterXY(int drawType){
        // Integer division truncates the half-height. Type 0 centres the gear on screen, and type
        // 1 sets centerX so the outer rectangle's left edge sits at x = 0. Any other type leaves
        // centerX as it was.
        this.centerY=mSHeight/2;
        if(drawType==0){
            this.centerX=mSWidth/2;
        }else if(drawType==1){
            this.centerX=bigRadius+ringSize;

        }
    }


    /**
     * 实际绘画
     */
    public void onDraw(Canvas canvas){
        canvas.drawBitmap(outBit,outBitRect,outBitDrawRect,imgPaint);
    }



    public void recycle(){
        UiUtil.clearBmp(outBit);
    }

    public interface BigGearCallback{
        void moveRefresh();

        void bigGearMoveUp();
    }

}
