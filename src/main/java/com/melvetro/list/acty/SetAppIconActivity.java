/*
 * Lets the user pick one of five launcher icons. Each icon view, at index 0 to 4, enables the
 * matching launcher alias and disables the other four through PackageManager. It also ticks only
 * its own checkbox and saves the index under CURRENT_APP_ICON. When the screen opens, the stored
 * index decides which checkbox starts ticked.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;

import app.core.AppGlobals;
import app.core.PreferenceStore;

import com.melvetro.list.R;
import java.util.ArrayList;
import android.content.pm.PackageManager;
import android.view.View;

import com.melvetro.list.widget.SmoothCheckBox;

import java.util.List;

public class SetAppIconActivity extends Activity {

    private SmoothCheckBox defaultIconCheck;
    private SmoothCheckBox secondIconCheck;
    private SmoothCheckBox thirdIconCheck;
    private SmoothCheckBox fourthIconCheck;
    private SmoothCheckBox fifthIconCheck;

    private View firstIconView;
    private View secondIconView;
    private View thirdIconView;
    private View fourthIconView;
    private View fifthIconView;

    /**
     * Built in onCreate in ICON_ALIASES order, so index i names the same icon as checkbox i and
     * icon view i.
     */
    private List<ComponentName> componentNames;

    /**
     * Launcher aliases (activity-alias of com.drarorix.df.SplashActivity in the manifest), in the
     * order of the five icons on this screen.
     */
    private static final String[] ICON_ALIASES = {
            "com.melvetro.list.LauncherDefault",
            "com.melvetro.list.LauncherIcon2",
            "com.melvetro.list.LauncherIcon3",
            "com.melvetro.list.LauncherIcon4",
            "com.melvetro.list.LauncherIcon5"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_app_icon);
        componentNames = new ArrayList<>();
        for (String alias : ICON_ALIASES) {
            componentNames.add(new ComponentName(getPackageName(), alias));
        }
        defaultIconCheck = findViewById(R.id.icon_check_1);
        secondIconCheck = findViewById(R.id.icon_check_2);
        thirdIconCheck = findViewById(R.id.icon_check_3);
        fourthIconCheck = findViewById(R.id.icon_check_4);
        fifthIconCheck = findViewById(R.id.icon_check_5);
        firstIconView = findViewById(R.id.icon_layout_1);
        secondIconView = findViewById(R.id.icon_layout_2);
        thirdIconView = findViewById(R.id.icon_layout_3);
        fourthIconView = findViewById(R.id.icon_layout_4);
        fifthIconView = findViewById(R.id.icon_layout_5);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the checkboxes follow the stored value here; component states are not changed when
        // the screen opens.
        updateCheckedIcon(PreferenceStore.getInstance().getInt(PreferenceStore.CURRENT_APP_ICON));
        View[] iconViews = {firstIconView, secondIconView, thirdIconView, fourthIconView, fifthIconView};
        for (int i = 0; i < iconViews.length; i++) {
            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int index = i;
            iconViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The components switch first, then the checks, then the preference. The saved
                    // index is what the next opening of the screen reads.
                    switchIcon(index);
                    updateCheckedIcon(index);
                    PreferenceStore.getInstance().putInt2(PreferenceStore.CURRENT_APP_ICON, index);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void disableComponent(ComponentName componentName) {
        // DONT_KILL_APP keeps the app process running while the launcher entry changes.
        getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void enableComponent(ComponentName componentName) {
        getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Exactly one box is ticked for indexes 0 to 4; any other index leaves all five unticked.
     */
    private void updateCheckedIcon(int index) {
        defaultIconCheck.setChecked(index == 0);
        secondIconCheck.setChecked(index == 1);
        thirdIconCheck.setChecked(index == 2);
        fourthIconCheck.setChecked(index == 3);
        fifthIconCheck.setChecked(index == 4);
    }

    /**
     * Walks every alias so that only the chosen one is enabled. It does nothing if componentNames
     * has not been built yet.
     */
    public void switchIcon(int index) {

        if (componentNames != null) {
            for (int i = 0; i < componentNames.size(); i++) {

                if (i == index) {
                    enableComponent(componentNames.get(i));
                } else {
                    disableComponent(componentNames.get(i));
                }
            }
        }
    }
}
