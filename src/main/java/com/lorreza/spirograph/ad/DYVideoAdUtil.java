/*
 * Requests a TTAdNative reward video and plays it as soon as it loads, then sets
 * MainActivity.canAutoPlay when the player closes. If the request fails, it shows a short "video
 * preparing" toast and hands the same context to a new YLHVideoAdUtil, which sets the same flag by
 * its own path. The loaded ad is kept in a static field that each successful load replaces. The
 * context is cast to Activity to show the ad, so it must be one.
 */
package com.lorreza.spirograph.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lorreza.spirograph.ui.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class DYVideoAdUtil
{
    private static TTRewardVideoAd mttRewardVideoAd = null;

    /**
     * Returns once the request has started; everything else happens in the listener callbacks.
     */
    public static void loadVideoAd(final Context context) {
        /**
         * Step 1: 创建 TTAdNative 对象,用于调用广告请求接口
         */
        TTAdNative mTTAdNative = TTAdManagerFactory.getInstance(context).createAdNative(context);

        /**
         * Step 2: 创建广告请求参数AdSlot,
         */
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_REWARD_CODE_ID")
                .setSupportDeepLink(true)
                // 激励视频广告参数
                .setRewardName("开启自动绘制功能") // 奖励的名称
                .setRewardAmount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(2).build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("xcf", "-----------onError------------" + "s:" + s);
                Toast.makeText(context, "视频准备中...", Toast.LENGTH_SHORT).show();
                // Falls back to the other provider. The toast tells the user a video is coming
                // rather than reporting the failure.
                new YLHVideoAdUtil().getVideoAd(context);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The interaction listener is attached before showRewardVideoAd, so that onAdClose
                // is delivered for this showing.
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i("xcf", "-----------onAdShow------------");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i("xcf", "-----------onAdVideoBarClick------------");
                    }

                    @Override
                    public void onAdClose() {
                        // Closing sets the flag whether or not the video completed; onRewardVerify
                        // and onVideoComplete only log.
                        startDraw();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i("xcf", "-----------onVideoComplete------------");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i("xcf", "-----------onVideoError------------");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        Log.i("xcf", "-----------onRewardVerify------------");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i("xcf", "-----------onSkippedVideo------------");
                    }
                });
                // The field was just assigned from the callback argument, so this check only
                // matters if a null ad is delivered.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd((Activity)context);
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Only logs here, because playback already started in onRewardVideoAdLoad without
                // waiting for the cache.
                Log.i("xcf", "-----------onRewardVideoCached------------" + "mttRewardVideoAd:" + mttRewardVideoAd);
            }
        });
    }

    /**
     * Only sets the static flag; nothing here starts drawing directly.
     */
    private static void startDraw() {
        //开始自动绘制
        MainActivity.canAutoPlay = true;
    }
}
