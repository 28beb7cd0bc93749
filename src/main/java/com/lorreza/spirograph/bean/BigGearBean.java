/*
 * Carries one big-gear setup: the drawable resource to show, the gear radius, the height of its
 * outer draggable ring and the draw-type code. The constructor turns both sizes from dp into
 * pixels through MyApp.mContext, so that context must be set before any instance is built.
 */
package com.lorreza.spirograph.bean;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.util.UiUtil;

public class BigGearBean {
    private int gearResId;   //大齿轮图片id
    private float gearSize;  //大齿轮半径
    private float  gearRingSize; //大齿轮上缘高度

    private int drawType=1;// 0:水平绘制 1：垂直绘制  2：360°绘制

    public BigGearBean(int resid,float gearSize,float gearRingSize,int drawType){
        this.gearResId=resid;
        this.gearSize= UiUtil.dp2px(MyApp.mContext,gearSize);
        this.gearRingSize=UiUtil.dp2px(MyApp.mContext,gearRingSize);
        this.drawType=drawType;
    }

    public int getGearResId() {
        return gearResId;
    }

    public void setGearResId(int gearResId) {
        this.gearResId = gearResId;
    }

    public float getGearSize() {
        return gearSize;
    }

    /**
     * Stores the value as given, without the dp conversion the constructor applies;
     * setGearRingSize does the same.
     */
    public void setGearSize(float gearSize) {
        this.gearSize = gearSize;
    }

    public float getGearRingSize() {
        return gearRingSize;
    }

    public void setGearRingSize(float gearRingSize) {
        this.gearRingSize = gearRingSize;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }
}
