/*
 * Applies the theme and binds three switches. Each switch reads its key from PreferenceStore for
 * its start state and writes every toggle straight back, so there is no save step and the back
 * view only finishes.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import app.core.AppGlobals;
import app.core.PreferenceStore;

import com.kyleduo.switchbutton.SwitchButton;
import com.melvetro.list.R;

/**
 * Month-view settings (calendar tab, "more" menu item_0): week starts on Sunday, task marks on the
 * days, strike-through of completed tasks in the month view. Each switch writes the key the
 * calendar views read, with the same default.
 */
public class SetCalendarViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_calendar_view);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Week start on Sunday and the month marks count as on when never stored; the
        // strike-through below counts as off.
        bindSwitch(R.id.week_start_sun_switch, PreferenceStore.SET_WEEK_START_SUN,
                PreferenceStore.getInstance().getBooleanOrTrue(PreferenceStore.SET_WEEK_START_SUN));
        bindSwitch(R.id.month_point_switch, PreferenceStore.SET_MONTH_POINT_SWITCH,
                PreferenceStore.getInstance().getBooleanOrTrue(PreferenceStore.SET_MONTH_POINT_SWITCH));
        bindSwitch(R.id.month_delete_line_switch, PreferenceStore.SET_MONTH_VIEW_SHOW_DELETE_LINE,
                PreferenceStore.getInstance().getBooleanOrFalse(PreferenceStore.SET_MONTH_VIEW_SHOW_DELETE_LINE));
    }

    private void bindSwitch(int id, final String key, boolean checked) {
        SwitchButton switchButton = findViewById(id);
        // The start state is set before the listener is attached, so showing it does not write the
        // key back.
        switchButton.setChecked(checked);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().putBoolean2(key, isChecked);
            }
        });
    }
}
