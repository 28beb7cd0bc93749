package com.lorreza.spirograph.util;

import com.lorreza.spirograph.constant.Constant;

/**
 * Gear geometry. Angles are in degrees and measured clockwise on screen, as atan2 gives them with
 * the y axis pointing down.
 */
public class MathUtil {

    /**
     * The angle of (x, y) around (cx, cy), in [0, 360).
     */
    public static float rotation(float x, float y, float cx, float cy) {
        float degree = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        return degree < 0 ? degree + 360 : degree;
    }

    /**
     * The small gear's centre when it touches the big gear at the given angle: round the outside
     * of the disc (draw type 0), inside the ring (1), or inside the oval (2), whose top and bottom
     * are pulled in by Constant.OVAL_DEGREE.
     */
    public static float getSmallCenterX(float bigCenterX, float degree, float bigR, float smallR, int bigDrawType) {
        float distance = bigDrawType == 0 ? bigR + smallR : bigR - smallR;
        return (float) (bigCenterX + distance * Math.cos(Math.toRadians(degree)));
    }

    public static float getSmallCenterY(float bigCenterY, float degree, float bigR, float smallR, int bigDrawType) {
        float distance;
        if (bigDrawType == 0) {
            distance = bigR + smallR;
        } else if (bigDrawType == 2) {
            distance = bigR - Constant.OVAL_DEGREE - smallR;
        } else {
            distance = bigR - smallR;
        }
        return (float) (bigCenterY + distance * Math.sin(Math.toRadians(degree)));
    }

    /**
     * A pen hole at radius r from (cx, cy), turned by degree from the gear's left side.
     */
    public static float getCX(float cx, float degree, float r) {
        return (float) (cx - r * Math.cos(Math.toRadians(degree)));
    }

    public static float getCY(float cy, float degree, float r) {
        return (float) (cy - r * Math.sin(Math.toRadians(degree)));
    }
}
