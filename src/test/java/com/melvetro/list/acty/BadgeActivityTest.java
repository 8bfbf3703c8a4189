/*
 * Signs in, sends ten notes through ApiClient one after another, then opens the badge screen from
 * the third bottom-navigation item and checks each badge's text and icon. The badge values come
 * from the server run by ServerRule. A new ServerRule is made for each test instance.
 * ScreenSteps.newProcess runs before each test so that no app singleton carries state into it.
 */
package com.melvetro.list.acty;

import static com.melvetro.list.acty.ScreenSteps.text;
import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.melvetro.list.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.NewNoteRequest;
import server.appserver.ServerRule;

/**
 * The badge page (我的 -> 我的徽章): todoList/getBadge as the server stand-in computes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BadgeActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        ScreenSteps.newProcess();
    }

    @Test
    public void tenNotesEarnTheInspirationBadgeOnly() throws Exception {
        ScreenSteps.signIn("erin", "pw");
        // Counts only successful sends. Failed does nothing, so a refused note leaves the count
        // short and the wait below keeps waiting.
        AtomicInteger written = new AtomicInteger();
        for (int i = 0; i < 10; i++) {
            ApiClient.send(new NewNoteRequest("灵感 " + i), new ResultCallback() {
                @Override public void Success(String api, Object data) { written.incrementAndGet(); }
                @Override public void Failed(String api, int code, String msg) { }
            });
            // The loop variable cannot be captured by the lambda, so its next value is copied into
            // a local. Waiting after each send keeps the ten requests in order: after the third
            // send the loop waits for a count of 3 before sending the fourth.
            int expected = i + 1;
            until(() -> written.get() == expected ? true : null);
        }

        MainActivity main = ScreenSteps.main();
        main.findViewById(R.id.navigation_3).performClick();
        // Runs the work posted by the tab click, so that badge_layout2 belongs to the shown tab
        // before it is opened.
        shadowOf(Looper.getMainLooper()).idle();
        BadgeActivity badges = ScreenSteps.open(main, R.id.badge_layout2, BadgeActivity.class);
        // The text is filled in only after the server answers, so this waits for it. The checks
        // below then read views that were filled in the same pass.
        until(() -> "记录 10/10 条笔记".equals(text(badges.findViewById(R.id.badge_inspiration_text))) ? true : null);
        assertEquals(R.mipmap.icon_badge_inspiration, icon(badges, R.id.badge_inspiration_icon));
        assertEquals("开通会员", text(badges.findViewById(R.id.badge_vip_text)));
        assertEquals(R.mipmap.icon_badge_vip_grey, icon(badges, R.id.badge_vip_icon));
        assertEquals("使用 0/100 天", text(badges.findViewById(R.id.badge_time_text)));
        assertEquals("专注 0/1000 分钟", text(badges.findViewById(R.id.badge_focus_text)));
        assertEquals(R.mipmap.icon_badge_night_grey, icon(badges, R.id.badge_night_icon));
    }

    /**
     * Reads, through Robolectric's drawable shadow, the resource id the ImageView's drawable was
     * created from. The checks can then compare it with R.mipmap ids instead of comparing bitmaps.
     */
    private static int icon(BadgeActivity badges, int id) {
        return shadowOf(((ImageView) badges.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
