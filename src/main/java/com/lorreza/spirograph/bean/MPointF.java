package com.lorreza.spirograph.bean;

/**
 * A pen point waiting to be drawn, with its own colour.
 */
public class MPointF {
    public float x;
    public float y;
    public int color;

    public MPointF(float x, float y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }
}
