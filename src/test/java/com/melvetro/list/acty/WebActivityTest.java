/*
 * Builds the main screen, switches to the navigation_3 tab and taps its agreement row, then checks
 * that the started intent targets WebActivity. It builds WebActivity with that intent and reads
 * the URL its WebView last loaded. It then opens the same bundled asset to confirm it holds the
 * privacy heading, and checks that the back button finishes the screen.
 */
package com.melvetro.list.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.melvetro.list.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import server.appserver.ServerRule;

/**
 * The me tab's privacy link ("隐私政策") opens the one web screen on the bundled privacy page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void privacyLinkOpensThePrivacyPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.navigation_3).performClick();
        // Runs the work posted by the tab switch before the agreement row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.set_agreement_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().visible().get();
        // Robolectric's WebView records the URL passed to it rather than rendering it, so the URL
        // is checked instead of page content.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_agreement.html", url);
        // Stripping the asset prefix leaves privacy_agreement.html, the path AssetManager opens;
        // the try block closes the stream.
        try (InputStream page = web.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>隐私政策</h1>"));
        }
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }
}
