package com.melvetro.list.acty;

import static com.melvetro.list.acty.ScreenSteps.text;
import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetro.list.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.appserver.ServerRule;

/**
 * The account screen's devices (SetActivity from the to-do list's overflow menu, rows by
 * DeviceAdapter): the account's sign-ins, and another device logged out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        ScreenSteps.newProcess();
    }

    @Test
    public void devicesListedAndAnotherOneLoggedOut() throws Exception {
        // two sign-ins of one account: an earlier device and this one
        ScreenSteps.signIn("frank", "pw");
        ScreenSteps.signIn("frank", "pw");
        SetActivity set = ScreenSteps.start(ScreenSteps.menu(ScreenSteps.main(), 8, 0), SetActivity.class);
        RecyclerView devices = set.findViewById(R.id.device_recycler);
        until(() -> devices.getAdapter().getItemCount() == 2 ? true : null);
        View other = row(devices, 0).findViewById(R.id.logout_device);
        assertEquals(set.getString(R.string.logout), text(other));
        assertEquals(set.getString(R.string.current_device), text(row(devices, 1).findViewById(R.id.logout_device)));

        other.performClick();
        until(() -> devices.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals(set.getString(R.string.current_device), text(row(devices, 0).findViewById(R.id.logout_device)));
    }

    /** the list scrolls to the row, as a user would */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
