/*
 * Signs up through LoginActivity, opens the me tab of the MainActivity it starts, and checks the
 * profile, the VIP layouts and the article titles the rule's server supplies. It then opens an
 * article and polls the article list until that article's view count shows. setUp grants network
 * capability before any activity is built, and settle runs the main looper before handing the
 * condition to ScreenSteps.settle.
 */
package app.calendar;

import com.melvetro.list.acty.ScreenSteps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvetro.list.R;
import com.melvetro.list.acty.LoginActivity;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.AppGlobals;
import app.core.model.StyleConfig;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.SchoolListRequest;
import server.appserver.ServerRule;

/**
 * The me tab (MainActivity tab 3, SettingsFragment) after signing up on the login screen against
 * the server stand-in: the profile and VIP state come from the stand-in, and so do the articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Each test starts with the internet capability on the active network, so code that checks
        // connectivity goes on to the server.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void meTabShowsTheSignedInUserAndArticles() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_edit)).setText("alice");
        ((TextView) login.findViewById(R.id.password_edit)).setText("pw123");
        login.findViewById(R.id.account_login_button).performClick();
        // an unknown account is offered sign-up and login
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // button1 is the positive button of a platform AlertDialog; clicking it accepts the offer.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // hand it to the MainActivity built from it.
        settle(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().visible().get();

        main.findViewById(R.id.navigation_3).performClick();
        // A filled first article title is the wait condition; the profile checks after it assume
        // the profile has loaded by then.
        settle(() -> text(main, R.id.school_1_title).length() > 0);
        assertEquals("用户10001", text(main, R.id.name));
        assertEquals("alice", text(main, R.id.account_detail));
        // A newly signed-up account has no VIP: the none layout shows and the opened layout is
        // gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip_none_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.vip_opened_layout).getVisibility());
        assertEquals("如何用清单规划一天", text(main, R.id.school_1_title));
        assertEquals("重复任务的用法", text(main, R.id.school_3_title));

        // an article opens the web screen with its url and counts a view on the server
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.school_2).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The url is checked in the static field AppGlobals.webPageUrl, where the click leaves it.
        assertEquals("help/tomato", AppGlobals.webPageUrl);
        int[] views = {-1};
        ResultCallback list = new ResultCallback() {
            @Override
            public void Success(String url, Object data) {
                // Element 1 is the second article, the one clicked; its count of views from the
                // app is copied out through an unchecked cast.
                views[0] = ((List<StyleConfig>) data).get(1).getPvFromApp();
            }

            @Override
            public void Failed(String url, int code, String message) {
            }
        };
        // Each poll that does not yet see a count of 1 sends another list request, so the count is
        // read again until the server records the view. A failed request leaves -1, and polling
        // goes on.
        settle(() -> {
            if (views[0] == 1) return true;
            ApiClient.send(new SchoolListRequest(), list);
            return false;
        });
    }

    /**
     * The id must name a TextView on the main screen; its text comes back as a String.
     */
    private static String text(MainActivity main, int id) {
        return String.valueOf(((TextView) main.findViewById(id)).getText());
    }

    private static void settle(BooleanSupplier done) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ScreenSteps.settle(done::getAsBoolean);
    }
}
