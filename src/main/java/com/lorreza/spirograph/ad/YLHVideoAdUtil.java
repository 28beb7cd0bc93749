/*
 * Loads a RewardVideoAD and shows it as soon as it loads, provided it has not been shown and is
 * not close to expiry. Closing the ad, any error and every case in which showAd declines to show
 * all set MainActivity.canAutoPlay. The context and ad are kept in instance fields between
 * getVideoAd and the callbacks.
 */
package com.lorreza.spirograph.ad;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.lorreza.spirograph.ui.MainActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class YLHVideoAdUtil
{
    Context context;
    RewardVideoAD rewardVideoAD;
    /**
     * adLoaded is set only in onADLoad, right before showAd checks it. videoCached is set in
     * onVideoCached, but showAd does not check it.
     */
    boolean adLoaded = false;
    boolean videoCached = false;

    public void getVideoAd(Context c) {
        this.context = c;

        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Must be set before showAd, which declines to show unless it is true.
                adLoaded = true;
                showAd();
                Log.i("xcf", "------onADLoad------");
            }

            @Override
            public void onVideoCached() {
                videoCached = true;
            }

            @Override
            public void onADShow() {
                Log.i("xcf", "------onADShow------");
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {
                Log.i("xcf", "------onVideoComplete------");
            }

            @Override
            public void onADClose() {
                startDraw();
            }

            @Override
            public void onError(AdError adError) {
                // An error sets the flag just as a close does.
                startDraw();
            }
        };

        rewardVideoAD = new RewardVideoAD(context, "YOUR_GDT_REWARD_POS_ID", rewardVideoADListener, true);
        rewardVideoAD.loadAD();
    }

    private void startDraw() {
        //开始自动绘制
        MainActivity.canAutoPlay = true;
    }

    private void showAd() {
        // 调用 showAD 之前，需要判断广告是否已经准备好
        if (adLoaded && rewardVideoAD != null) {
            // 广告展示检查1：广告成功加载，此处也可以使用videoCached来实现视频预加载完成后再展示激励视频广告的逻辑
            if (!rewardVideoAD.hasShown()) {
                // 广告展示检查2：当前广告数据还没有展示过
                long delta = 1000; //建议给广告过期时间加个buffer，单位ms，这里demo采用1000ms的buffer
                // Shows the ad only if at least 1000 ms remain before getExpireTimestamp on the
                // elapsedRealtime clock. For example, an expiry at 50000 allows showing while
                // elapsedRealtime is below 49000.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    // 广告展示检查3：展示广告前判断广告数据未过期
                    rewardVideoAD.showAD();
                } else {
                    // Each refusal in this method still sets the flag, as the error path does.
                    startDraw();
                }
            } else {
                startDraw();
            }
        } else {
            startDraw();
        }
    }
}
