/*
 * Checks the main screen's bottom navigation and back-key handling. Each of the five items,
 * clicked in turn, must leave exactly one fragment shown in the fragment_item container. Back
 * first closes the open drawer. Then, with AppGlobals.isCalendarSyncing set, it starts the home
 * screen; without it, it finishes the activity. setUp reloads the preferences and clears both sync
 * flags, because the back-key result depends on isCalendarSyncing. Frames are simulated by
 * advancing the main looper's clock, which frames and drawerSettles share.
 */
package com.melvetro.list.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.drarorix.df.base.FragmentContainerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvetro.list.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.calendar.CalendarFragment;
import app.calendar.SettingsFragment;
import app.calendar.TodoFragment;
import app.calendar.TodoReportFragment;
import app.calendar.list.MainFragment;
import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.tomato.TomatoFragment;
import server.appserver.ServerRule;

/**
 * The main screen's five bottom-navigation items each show their fragment; the back key
 * closes the open drawer first, then leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        PreferenceStore.getInstance().reloadPreferences(RuntimeEnvironment.getApplication());
        AppGlobals.isCalendarSyncing = false;
        AppGlobals.isSyncing = false;
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each step advances the paused main looper by 16 ms, about one frame, so frames(10)
            // runs 160 ms of posted work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static List<Fragment> shown(MainActivity main) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Tabs are switched by hiding and showing, so fragments that are added but hidden are
            // left out. A list of size one then means only one tab is visible.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fragment_item) {
                shown.add(f);
            }
        }
        return shown;
    }

    private static void backKey(MainActivity main) {
        // Sends both down and up, so the back key is handled whether the screen reacts on the
        // press or on the release.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** drawing frames moves the drawer's slide on */
    private static boolean drawerSettles(MainActivity main, boolean open) {
        // Stops after 100 frames, 1.6 s of looper time. A drawer that never reaches the wanted
        // state then fails the assertion instead of looping forever. computeScroll moves the
        // drawer's settle animation on after each frame.
        for (int i = 0; i < 100 && main.getDrawerLayout().isDrawerOpen() != open; i++) {
            frames(1);
            main.findViewById(R.id.drawer_layout).computeScroll();
        }
        return main.getDrawerLayout().isDrawerOpen() == open;
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        frames(10);
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        assertEquals(5, nav.getMenu().size());
        // Before any click, the first visible fragment is the to-do list.
        assertEquals(TodoFragment.class, shown(main).get(0).getClass());

        int[] items = {R.id.navigation_1, R.id.navigation_2, R.id.navigation_4, R.id.navigation_3, R.id.navigation_0};
        Class<?>[] fragments = {CalendarFragment.class, TomatoFragment.class, TodoReportFragment.class,
                SettingsFragment.class, TodoFragment.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            frames(10);
            List<Fragment> shown = shown(main);
            assertEquals(1, shown.size());
            assertEquals(fragments[i], shown.get(0).getClass());
        }

        // the list's title bar opens the per-tag pager
        main.findViewById(R.id.title_tags).performClick();
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager is a FragmentContainerActivity told which fragment to host through its
        // fragment-class extra.
        assertEquals(MainFragment.class, pager.getSerializableExtra(FragmentContainerActivity.PARAM_FRAGMENT_CLASS));
    }

    @Test
    public void backClosesTheDrawerThenGoesHomeWhenSignedInElseLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        frames(10);
        main.findViewById(R.id.title_menu).performClick();
        assertTrue("the drawer opens", drawerSettles(main, true));

        backKey(main);
        assertTrue("back closes the drawer", drawerSettles(main, false));
        assertFalse(main.isFinishing());

        // While this flag is set, back must send the user to the home screen without finishing the
        // activity.
        AppGlobals.isCalendarSyncing = true;
        backKey(main);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        AppGlobals.isCalendarSyncing = false;
        // With the flag cleared and the drawer closed, back finishes the activity.
        backKey(main);
        assertTrue(main.isFinishing());
    }
}
