/*
 * Opens the theme picker from the me tab of the main screen, picks green, and checks the main
 * screen that comes back in the new theme. Robolectric only records started activities, so each
 * next screen is built from its captured intent. The choice is stored as soon as it is tapped,
 * while the restart comes from leaving the picker; the rebuilt main screen is then checked by its
 * resolved primary color and its theme label.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AppGlobals;
import app.core.PreferenceStore;
import server.appserver.ServerRule;

/**
 * The theme picker reached from the me tab's "主题设置": choosing green and leaving restarts the
 * main screen in AppThemeGreen, back on the me tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeSetFragmentTest {
    /**
     * Started for the test so the main screen's network calls have a server to reach.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void greenThemeRestartsTheAppGreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // navigation_3 is the me tab, where the theme row lives.
        main.findViewById(R.id.navigation_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The run starts from the default theme, so the later color check shows a real change.
        assertEquals(R.style.AppThemeDefault, AppGlobals.appThemeRes);
        main.findViewById(R.id.set_theme_layout).performClick();
        // The picker's intent is only recorded, so it is replayed into a FragmentContainerActivity
        // built here.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, picker)
                .setup().visible().get();

        page.findViewById(R.id.green_theme_layout).performClick();
        // The choice is saved on tap, before leaving the page, under the key ThemeSetFragment
        // defines.
        assertEquals(ThemeSetFragment.THEME_GREEN_1, PreferenceStore.getInstance().getInt(ThemeSetFragment.CURRENT_THEME));
        // the switch happens on leaving the page
        page.onBackPressed();
        // The restart is read from the picker's own shadow, since the picker is what starts the
        // new main screen.
        Intent restart = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The clear-task bit is masked out on its own; it makes the new main screen replace the
        // old stack instead of stacking on it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Built from the restart intent so whatever extras it carries, such as the tab to return
        // to, reach the new activity.
        MainActivity green = Robolectric.buildActivity(MainActivity.class, restart).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TypedValue primary = new TypedValue();
        // colorPrimary is looked up by name as an app attribute and resolved through the new
        // activity's theme, following references.
        green.getTheme().resolveAttribute(
                green.getResources().getIdentifier("colorPrimary", "attr", green.getPackageName()), primary, true);
        // The resolved color must equal the test's literal, which only holds once the green style
        // is applied.
        assertEquals(Color.parseColor("#01847F"), primary.data);
        assertEquals("非凡绿", String.valueOf(((TextView) green.findViewById(R.id.set_theme_text)).getText()));
    }
}
