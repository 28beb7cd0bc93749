package com.lorreza.spirograph.bean;

import com.lorreza.spirograph.util.UiUtil;

public class DraftBean {

    private int litterGear=11;
    private int bigGear=2;
    private String draftName;       //草稿名称
    private String draftPath;       //草稿图片路径
    private long draftCreateTime;   //草稿创建时间

    public int getLitterGear() {
        return litterGear;
    }

    public void setLitterGear(int litterGear) {
        this.litterGear = litterGear;
    }

    public int getBigGear() {
        return bigGear;
    }

    public void setBigGear(int bigGear) {
        this.bigGear = bigGear;
    }

    /**
     * Reads gear indexes from the "_"-separated name, without its extension: part 1 sets bigGear
     * and part 2 sets litterGear; "x_2_11.png" gives 2 and 11. A missing or empty part keeps the
     * current value (defaults 2 and 11).
     */
    public void setBigLitterGear(String name){ //1_2_11.jpg
        String[] bgs= name.split("\\.")[0].split("_");
        // litterGear is parsed first. If it fails, the exception is only logged and bigGear is
        // never parsed.
        try {
            if(bgs.length>2&&!UiUtil.isStringNull(bgs[2])){
                litterGear=Integer.parseInt(bgs[2]);
            }
            if(bgs.length>1&&!UiUtil.isStringNull(bgs[1])){
                bigGear=Integer.parseInt(bgs[1]);
            }
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
    }

    public String getDraftName() {
        return draftName;
    }

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    public String getDraftPath() {
        return draftPath;
    }

    public void setDraftPath(String draftPath) {
        this.draftPath = draftPath;
    }

    public long getDraftCreateTime() {
        return draftCreateTime;
    }

    public void setDraftCreateTime(long draftCreateTime) {
        this.draftCreateTime = draftCreateTime;
    }
}
