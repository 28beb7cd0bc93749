/*
 * Splash screen shown at launch that counts down and then opens MainActivity. onCreate runs the
 * startup helpers, sets up the agreement text and checkbox icon, and starts the countdown through
 * mHandler. When UiUtil.isMoreTwoDay() holds, it also hands ad_root, the countdown label and
 * mHandler to one of two splash-ad loaders, picked by AdChangeFileUtil.getADStr(0). Tapping the
 * countdown, reaching zero, or coming back to the stopped activity all go through
 * startCheckActivity, which starts MainActivity and finishes this screen.
 */
package com.lorreza.spirograph.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.spirograph.BaseActivity;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.ad.YLHSplashAd;
import com.lorreza.spirograph.adauto.SplashControll;
import com.lorreza.spirograph.util.AdChangeFileUtil;
import com.lorreza.spirograph.util.AppMarketUtils;
import com.lorreza.spirograph.util.UiUtil;

public class FirstActivity extends BaseActivity {
    /**
     * The what code of the countdown tick handled by mHandler.
     */
    public static final int COUNT_KEY = 0;

    /**
     * Seconds left; it is lowered before it is shown, so the label starts at 4.
     */
    private int count = 5;

    TextView symmetry_count;

    private LinearLayout ad_root;

    /**
     * Each COUNT_KEY tick lowers count, shows it and reschedules itself a second later until count
     * reaches 0. Trace: the tick sent at t=0 shows 4, then 3, 2 and 1 follow at one-second steps,
     * and at about t=4 s the label shows 0 and MainActivity opens.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNT_KEY:
                    count--;
                    symmetry_count.setVisibility(View.VISIBLE);
                    symmetry_count.setText(getString(R.string.second, count));
                    if (count > 0) {
                        sendEmptyMessageDelayed(COUNT_KEY, 1000);
                    } else {
                        startCheckActivity();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * onStop removed any pending ticks, so coming back here (for example from an agreement page)
     * would leave the countdown stalled; the screen moves straight on to MainActivity instead.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        startCheckActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while the screen is hidden, so a tick cannot start MainActivity in
        // the background.
        mHandler.removeMessages(COUNT_KEY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_layout);
        UiUtil.initPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //是否开关页面下载
        AdChangeFileUtil.downladActionSwitch();
        AppMarketUtils.addStartCount();

        ad_root = findViewById(R.id.ad_root);

        symmetry_count = findViewById(R.id.symmetry_count);
        symmetry_count.setVisibility(View.INVISIBLE);

        // Tapping the countdown skips it; pending ticks are removed first so that a later tick
        // cannot start MainActivity a second time.
        symmetry_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeMessages(COUNT_KEY);
                startCheckActivity();
            }
        });
        TextView first_help = findViewById(R.id.first_help);
        setBottomText(first_help);
        ImageView first_check = findViewById(R.id.first_check);
        // The check icon only reflects the stored MyApp.AGREE_SECRET flag; nothing here changes
        // that flag.
        if (MyApp.mSettings.getBoolean(MyApp.AGREE_SECRET, false)) {
            first_check.setImageResource(R.drawable.first_check_on);
        } else {
            first_check.setImageResource(R.drawable.unselect_icon);
        }
        mHandler.sendEmptyMessage(COUNT_KEY);
        // Ads load only when isMoreTwoDay holds. Config "0" uses SplashControll and "1" uses
        // YLHSplashAd; any other value shows no ad and leaves only the countdown.
        if (UiUtil.isMoreTwoDay()) {
            if ("0".equals(AdChangeFileUtil.getADStr(0))) {
                SplashControll.showSplashAd(this, ad_root, symmetry_count, mHandler);
            } else if ("1".equals(AdChangeFileUtil.getADStr(0))) {
                YLHSplashAd.fetchSplashAD(this, ad_root, symmetry_count, mHandler);
            }
        }
    }

    /**
     * Slides MainActivity in from the bottom and finishes this screen, so pressing back does not
     * return to the splash.
     */
    private void startCheckActivity() {
        Intent intent = new Intent(FirstActivity.this,
                MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        finish();
    }

    /**
     * The text is 24 characters long. Range 11–17 covers the first bracketed title and 18–24 the
     * second, with end indices exclusive. Each link stops the countdown before opening its page in
     * SimpleWebView, and is drawn without an underline.
     */
    private void setBottomText(TextView textView) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("使用此应用即表示已同意《用户协议》和《隐私政策》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mHandler.removeMessages(COUNT_KEY);
                Intent intent = new Intent(FirstActivity.this, SimpleWebView.class);
                intent.putExtra("url", "https://app-host.example/ql/spirograph_user.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mHandler.removeMessages(COUNT_KEY);
                Intent intent = new Intent(FirstActivity.this, SimpleWebView.class);
                intent.putExtra("url", "https://app-host.example/ql/spirograph_secret.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan1, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        // Both titles get the same green color over the same ranges as the link spans.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#148d00"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#148d00"));
        style.setSpan(foregroundColorSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan1, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
    }

}
