/*
 * Describes a small gear and builds its set of tool points. The constructor converts the gear
 * radius from dp to pixels and insets the outermost tool circle from the gear edge. It then spaces
 * cNum circles inward by equal steps, giving each a rotation 40° greater than the one before.
 * Callers read the resulting list through getCBean and keep the chosen point in currCPos.
 */
package com.lorreza.spirograph.bean;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.util.UiUtil;

import java.util.ArrayList;

/**
 * 小齿轮bean类
 */
public class GearBean {

    public static final int ROTATE_NUM=40;

    /**
     * Pixel gaps are computed once when the class loads, so MyApp.mContext must exist by then.
     */
    public static final int INNER_DISTANCE= UiUtil.dp2px(MyApp.mContext,3);
    public static final int OUTTER_DISTANCE=UiUtil.dp2px(MyApp.mContext,8);

    private int gearResId;   //小齿轮图片id
    private float gearSize;  //小齿轮半径

    private float   firstCRadius;       //小齿轮最外侧C圆半径
    private float   lineCRadius;        //连线工具圆的半径

    private float step;             //每次递减值

    private float radiusRate;         //小齿轮半径和工具圆半径的比

    private int cNum;               //工具点数量

    private ArrayList<CBean> cBeans;        //多个工具点的列表

    private int currCPos=0;        //当前选中的工具点

    /**
     * Example in pixels, with gSize giving 100, OUTTER_DISTANCE 24, INNER_DISTANCE 9 and cNum 5:
     * firstCRadius is 76 and step is (76-9)/5 = 13.4. The radii are 76, 62.6, 49.2, 35.8 and 22.4,
     * the rotations run from 0 to 160, and radiusRate is 100/76 ≈ 1.32. The smallest radius is
     * INNER_DISTANCE plus one step, and with cNum 0 the list stays empty.
     */
    public GearBean(int resId,float gSize,int cNum){
        this.gearResId=resId;
        this.gearSize= UiUtil.dp2px(MyApp.mContext,gSize);
        this.cNum=cNum;
        this.firstCRadius=gearSize- OUTTER_DISTANCE;
        this.lineCRadius=firstCRadius;
        this.step=(firstCRadius-INNER_DISTANCE)/cNum;
        this.radiusRate=gearSize/firstCRadius; //小齿轮半径 比上 工具圆半径
        this.currCPos=0;
        cBeans=new ArrayList<>();
        for (int i=0;i<cNum;i++){
            CBean cBean=new CBean();
            cBean.setcRadius(firstCRadius-step*i);
            cBean.setcRotate(i*ROTATE_NUM);
            cBeans.add(cBean);
        }
    }

    public ArrayList<CBean> getcBeans() {
        return cBeans;
    }

    public void setcBeans(ArrayList<CBean> cBeans) {
        this.cBeans = cBeans;
    }

    public int getSize(){
        return UiUtil.isListNull(cBeans)?0:cBeans.size();

    }

    /**
     * Returns null when the list is null or pos is at or past the end.
     */
    public CBean getCBean(int pos){
        if(cBeans!=null&&pos<cBeans.size()){
            return cBeans.get(pos);
        }else{
            return null;
        }
    }

    public int getCurrCPos() {
        return currCPos;
    }

    public void setCurrCPos(int currCPos) {
        this.currCPos = currCPos;
    }

    public float getRadiusRate() {
        return radiusRate;
    }

    public void setRadiusRate(float radiusRate) {
        this.radiusRate = radiusRate;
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

    public void setGearSize(float gearSize) {
        this.gearSize = gearSize;
    }

    public float getFirstCRadius() {
        return firstCRadius;
    }

    public void setFirstCRadius(float firstCRadius) {
        this.firstCRadius = firstCRadius;
    }

    public float getLineCRadius() {
        return lineCRadius;
    }

    public void setLineCRadius(float lineCRadius) {
        this.lineCRadius = lineCRadius;
    }

    public float getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getcNum() {
        return cNum;
    }

    public void setcNum(int cNum) {
        this.cNum = cNum;
    }
}
