/*
 * Robolectric tests of FirstActivity, the splash screen, and of how it reaches MainActivity. They
 * cover the seconds countdown, skipping by tapping the count, the agreement check icon and its two
 * links, and the no-ad paths of the DY and YLH splash providers. Time is moved with idle, and
 * started activities are read with nextStarted, both from AppTestBase. The Pangle stub answers
 * every splash load with an error, so no test here ever shows an ad.
 */
package com.lorreza.spirograph.ui;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreza.spirograph.AppTestBase;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.ad.DYSplashAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    @Test
    public void countdownOpensMainActivity() {
        // The application's statics must be set before any activity is built.
        assertTrue(MyApp.mContext != null && MyApp.mSettings != null);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TextView count = (TextView) first.findViewById(R.id.symmetry_count);
        assertEquals("4秒", count.getText().toString());
        // The label starts at 4秒 and must drop by one for each second of idle time, down to 1秒.
        for (int left = 3; left > 0; left--) {
            idle(1000);
            assertEquals(left + "秒", count.getText().toString());
        }
        // At 1秒 nothing has started yet. The fourth second must open MainActivity with the
        // push_bottom_in enter animation and finish the splash.
        assertNull(nextStarted(first));
        idle(1000);
        Intent intent = nextStarted(first);
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.push_bottom_in, shadowOf(first).getPendingTransitionEnterAnimationResourceId());
        assertTrue(first.isFinishing());
    }

    @Test
    public void tapOnCountSkips() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // A tap on the count one second in must skip the rest of the countdown.
        idle(1000);
        first.findViewById(R.id.symmetry_count).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void checkIconFollowsAgreement() {
        assertEquals(R.drawable.unselect_icon, checkIcon());
        agree();
        assertEquals(R.drawable.first_check_on, checkIcon());
    }

    private static int checkIcon() {
        // Builds a new splash on each call, so the icon reflects the agreement state at creation;
        // getCreatedFromResId names the drawable resource it was loaded from.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ImageView check = (ImageView) first.findViewById(R.id.first_check);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void agreementLinksOpenPagesAndBackCloses() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TextView help = (TextView) first.findViewById(R.id.first_help);
        Spanned text = (Spanned) help.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The two links are expected in text order, user agreement then privacy policy. Each opens
        // SimpleWebView on its own page under the app host, which AppHost serves in tests.
        String[] pages = {"user", "secret"}, names = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(help);
            Intent intent = nextStarted(first);
            assertEquals(SimpleWebView.class.getName(), intent.getComponent().getClassName());
            String url = "https://app-host.example/ql/spirograph_" + pages[i] + ".html";
            assertEquals(url, intent.getStringExtra("url"));
            SimpleWebView page = Robolectric.buildActivity(SimpleWebView.class, intent).setup().get();
            WebView web = (WebView) page.findViewById(R.id.web_view);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            ((ViewGroup) web.getParent()).getChildAt(0).performClick();
            assertTrue(page.isFinishing());
        }
        // Six seconds outlasts the four-second countdown, so finding nothing started means that
        // following a link stopped it.
        idle(6000);
        assertNull("the countdown stopped", nextStarted(first));
    }

    @Test
    public void dySplashNoAdRetriesTwiceThenCountdownOpensMain() {
        // The counter is static, so it is reset first; the test expects 2 once startMain has
        // reached MainActivity.
        DYSplashAd.count = 0;
        startMain();
        assertEquals(2, DYSplashAd.count);
    }

    @Test
    public void ylhSplashNoAdOpensMainBeforeCountdownEnds() throws Exception {
        // Restarts the host on an empty folder so that no switch file is served, then writes 1,2
        // as the local switch file, the content RulesTest ties to YLH.
        host.stop();
        host = AppHost.start(Files.createTempDirectory("www").toFile());
        Files.write(new File(MyApp.mContext.getFilesDir(), "spirograph_ad.txt").toPath(), "1,2".getBytes());
        DYSplashAd.count = 0;
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals("4秒", ((TextView) first.findViewById(R.id.symmetry_count)).getText().toString());
        // MainActivity must start at once while the label still reads 4秒, with the DY counter left
        // at 0.
        assertEquals(MainActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertEquals(0, DYSplashAd.count);
    }
}
