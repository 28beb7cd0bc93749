/*
 * Gathers static settings: advertising identifiers for two ad services, the directories for saved
 * drafts and shared images, and the vertical inset used for 360° drawing.
 */
package com.lorreza.spirograph.constant;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.util.UiUtil;

public class Constant {

    public static final String APPID="YOUR_GDT_APP_ID";
    public static final String ChAPIN="YOUR_GDT_INTERSTITIAL_ID";
    public static final String SplashPosID="YOUR_GDT_SPLASH_ID";
    public static final String VIDEO_AD_ID="YOUR_GDT_VIDEO_ID";

    //穿山甲广告id
    public static final String DY_APPID="YOUR_PANGLE_APP_ID";
    public static final String DY_SPLASHID="YOUR_PANGLE_SPLASH_ID";
    public static final String DY_VIDEOID="YOUR_PANGLE_VIDEO_ID";


    public static final String spiroPath="/spiro/draft/";  //sd卡保存路径
    public static final String sharePath="/spiro/share/";  //分享的路径
    /**
     * Evaluated once at class load through MyApp.mContext, converting 40dp to pixels.
     */
    public static final int OVAL_DEGREE= UiUtil.dp2px(MyApp.mContext,40); //360度展示的时候，上下的弧线高度
}
