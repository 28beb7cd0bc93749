/*
 * Holds the state of one tool point on a small gear: its centre, the radius of its circle, its
 * self-rotation angle and the rectangle used for its hit area.
 */
package com.lorreza.spirograph.bean;

import android.graphics.RectF;

import com.lorreza.spirograph.util.UiUtil;

public class CBean {
    private float cPointX;
    private float cPointY;
    private float cRadius;
    private float cRotate;  //C圆自转角度
    private RectF pointRect;//工具点的矩形

    public RectF getPointRect() {
        return pointRect;
    }

    public void setPointRect(RectF pointRect) {
        this.pointRect = pointRect;
    }

    public float getcRadius() {
        return cRadius;
    }

    public void setcRadius(float cRadius) {
        this.cRadius = cRadius;
    }

    /**
     * Reads both UiUtil flags on every call, so the result can switch between the stored angle and
     * 0 without any setter running; the stored angle is kept in the meantime.
     */
    public float getcRotate() {
        if(UiUtil.isPointMode&&UiUtil.isSinglePoint){ //只有单点画点模式下才旋转
            return cRotate;
        }else{
            return 0;
        }
    }

    public void setcRotate(float cRotate) {
        this.cRotate = cRotate;
    }

    public float getcPointX() {
        return cPointX;
    }

    public void setcPointX(float cPointX) {
        this.cPointX = cPointX;
    }

    public float getcPointY() {
        return cPointY;
    }

    public void setcPointY(float cPointY) {
        this.cPointY = cPointY;
    }
}
