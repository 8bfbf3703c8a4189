/*
 * Opens the main screen's title_more popup once per entry, taps that row and checks which activity
 * or dialog it starts or which preference it flips. openAndTap does the opening, tapping and
 * looper idling, and returns the class name of the next started activity. Each call consumes that
 * started intent, so the calls run in sequence against the one MainActivity built in setUp.
 * Positions 0 to 8 follow the adapter's row order.
 */
package com.melvetro.list.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ListPopupWindow;

import com.melvetro.list.R;
import com.melvetro.list.acty.FeedbackActivity;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.NoteActivity;
import com.melvetro.list.acty.SetActivity;
import com.melvetro.list.acty.SetSyncActivity;
import com.melvetro.list.acty.SetWidgetThemeActivity;
import com.melvetro.list.acty.ShareTaskListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.PreferenceStore;
import server.appserver.ServerRule;

/**
 * The main list's overflow menu (TodoChromeMenu, the title bar's "more"): every entry, as tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoChromeMenuTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);
        // Both preferences are written before the activity is built on the next line, so it starts
        // with them in place.
        PreferenceStore.getInstance().putLong2("move_today_tip_date", System.currentTimeMillis());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void everyEntryOpensItsScreenOrFlipsItsSetting() {
        // the top row: note, search, feedback, close
        assertEquals(NoteActivity.class.getName(), openAndTap(0, R.id.first_item_note));
        // Search opens a dialog rather than an activity, so the latest dialog's class is checked,
        // and it is dismissed before the next tap.
        openAndTap(0, R.id.first_item_search);
        assertEquals(SearchTaskDialog.class, ShadowDialog.getLatestDialog().getClass());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(FeedbackActivity.class.getName(), openAndTap(0, R.id.first_item_feed));
        // Close only dismisses the menu and starts nothing.
        assertNull(openAndTap(0, R.id.first_item_close));
        // the sync row
        assertEquals(SetSyncActivity.class.getName(), openAndTap(1, 0));
        // the three toggles
        assertNull(openAndTap(2, 0));
        // Each toggle is checked after a single tap: the two display settings must read false and
        // the calendar subscription true.
        assertFalse(PreferenceStore.getInstance().getBooleanOrTrue("set_show_workload_trends"));
        assertNull(openAndTap(3, 0));
        assertFalse(PreferenceStore.getInstance().getBooleanOrTrue("set_show_complete_task"));
        assertNull(openAndTap(4, 0));
        assertTrue(PreferenceStore.getInstance().getBooleanOrFalse("calendar_subscribe_open"));
        // the divider does nothing but close the menu
        assertNull(openAndTap(5, 0));
        // share, widget, settings
        assertEquals(ShareTaskListActivity.class.getName(), openAndTap(6, 0));
        assertEquals(SetWidgetThemeActivity.class.getName(), openAndTap(7, 0));
        assertEquals(SetActivity.class.getName(), openAndTap(8, 0));
    }

    /**
     * Opens the menu from the title bar, taps row position (or the view id inside it), and gives
     * the activity started, if any; the menu is closed afterwards.
     */
    private String openAndTap(int position, int viewId) {
        main.findViewById(R.id.title_more).performClick();
        // The popup is taken from the application's shadow as the latest ListPopupWindow, so it
        // has to be the one title_more just showed.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        ListAdapter adapter = list.getAdapter();
        // The row is built fresh from the adapter instead of taken from the list's children, so
        // the popup need not have been laid out.
        View row = adapter.getView(position, null, list);
        // A nonzero viewId clicks a view inside the row, as the top row holds several buttons;
        // zero performs an item click on the whole row at that position.
        if (viewId != 0) {
            row.findViewById(viewId).performClick();
        } else {
            list.performItemClick(row, position, adapter.getItemId(position));
        }
        // Idling the main looper runs posted work, such as the menu closing, before the closed
        // state and the started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own tap started.
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
