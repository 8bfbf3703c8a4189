/*
 * Opens SetActivity, follows the intent its icon row starts into SetAppIconActivity, and picks the
 * third icon. It then checks through PackageManager that only the LauncherIcon3 alias is enabled,
 * with LauncherDefault and LauncherIcon2 disabled, and that the check mark moved from icon 1 to
 * icon 3. A second screen built from scratch opens on icon 3, so the choice outlives the screen
 * instance. Everything here runs synchronously: the assertions follow the clicks with no looper
 * waits.
 */
package com.melvetro.list.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melvetro.list.R;
import com.melvetro.list.widget.SmoothCheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.appserver.ServerRule;

/**
 * The app icon screen, opened from the account/settings screen (SetActivity): picking an icon
 * enables its launcher alias and disables the others.
 */
@RunWith(RobolectricTestRunner.class)
public class SetAppIconActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void pickingAnIconEnablesItsLauncherAlias() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_app_icon_layout).performClick();
        // The intent is only captured, not launched; building the next screen with it passes on
        // whatever extras SetActivity put in.
        Intent next = shadowOf(set).getNextStartedActivity();
        SetAppIconActivity icons = Robolectric.buildActivity(SetAppIconActivity.class, next).setup().get();
        // Before any pick, the first icon is the checked one.
        assertTrue(((SmoothCheckBox) icons.findViewById(R.id.icon_check_1)).isChecked());

        // The component settings are read straight after the click with no idling, so the screen
        // changes them within the click itself.
        icons.findViewById(R.id.icon_layout_3).performClick();
        PackageManager pm = icons.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(icons, "com.melvetro.list.LauncherIcon3")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(icons, "com.melvetro.list.LauncherDefault")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(icons, "com.melvetro.list.LauncherIcon2")));
        assertTrue(((SmoothCheckBox) icons.findViewById(R.id.icon_check_3)).isChecked());
        assertFalse(((SmoothCheckBox) icons.findViewById(R.id.icon_check_1)).isChecked());

        // the screen opens again on the chosen icon
        SetAppIconActivity again = Robolectric.buildActivity(SetAppIconActivity.class).setup().get();
        // Built without SetActivity's intent, so the checked icon has to come from state the first
        // screen left behind.
        assertTrue(((SmoothCheckBox) again.findViewById(R.id.icon_check_3)).isChecked());
    }
}
