/*
 * Drives the real screens under Robolectric, starting from the main activity. It taps the fourth
 * bottom tab, then the account row, then the about row, and builds each activity from the intent
 * recorded by the screen before it. It checks the header title and the three item titles. Four
 * header taps must show no toast and the fifth must show one starting with manufacturer and model.
 * The third item must open the web screen on the bundled asset, and that asset file must contain
 * the expected heading.
 */
package app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.about.AboutActivity;
import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import server.appserver.ServerRule;

/**
 * The about page opened from the me page ("关于我们"): header, its three items, the five-tap device
 * info, and the privacy item opening the web screen on the bundled page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutHelperTest {
    /**
     * The server rule stays active for the whole test method.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aboutPageShowsItsItemsAndOpensThePrivacyPage() throws Exception {
        // setup() runs create, start and resume; visible() attaches the window so clicks and view
        // lookups behave as on screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.navigation_3).performClick();
        // Runs the queued main-looper work so the tab's content exists before its views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.account_and_safe).performClick();
        // Robolectric only records started intents, so the next activity is built by hand from the
        // recorded one.
        Activity me = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
        me.findViewById(R.id.vg_about).performClick();
        Intent aboutIntent = shadowOf(me).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().visible().get();

        assertEquals("关于To-do", text(about.findViewById(R.id.about_title)));
        ViewGroup items = about.findViewById(R.id.about_items);
        assertEquals(3, items.getChildCount());
        assertEquals("检查版本", text(items.getChildAt(0).findViewById(R.id.about_item_title)));
        assertEquals("用户协议", text(items.getChildAt(1).findViewById(R.id.about_item_title)));
        assertEquals("隐私政策", text(items.getChildAt(2).findViewById(R.id.about_item_title)));

        // the fifth tap on the header shows the device info
        View header = about.findViewById(R.id.about_header);
        // Toasts may already have been shown earlier in this flow, so the count is compared with
        // this baseline rather than with zero.
        int shown = ShadowToast.shownToastCount();
        for (int i = 0; i < 4; i++) header.performClick();
        assertEquals(shown, ShadowToast.shownToastCount());
        header.performClick();
        // startsWith leaves room for whatever text follows manufacturer and model.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Build.MANUFACTURER + " " + Build.MODEL));

        items.getChildAt(2).performClick();
        Intent webIntent = shadowOf(about).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, webIntent).setup().get();
        assertEquals("隐私政策", text(web.findViewById(R.id.title)));
        // The shadow WebView records the URL it was asked to load and renders nothing.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_agreement.html", url);
        // The page itself is never rendered, so its heading is checked by reading the asset file
        // directly as UTF-8.
        try (InputStream page = web.getAssets().open("privacy_agreement.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>隐私政策</h1>"));
        }
    }

    private static String text(View view) {
        // String.valueOf turns the CharSequence from getText into a String for assertEquals; a
        // view that is not a TextView fails the cast.
        return String.valueOf(((TextView) view).getText());
    }
}
