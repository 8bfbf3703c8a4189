package com.melvetro.list.acty;

import android.app.Activity;
import android.content.ComponentName;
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

    private List<ComponentName> componentNames;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void disableComponent(ComponentName componentName) {
        getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void enableComponent(ComponentName componentName) {
        getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Checks exactly one box for an index from 0 to 4. Any other index clears all five.
     */
    private void updateCheckedIcon(int index) {
        defaultIconCheck.setChecked(index == 0);
        secondIconCheck.setChecked(index == 1);
        thirdIconCheck.setChecked(index == 2);
        fourthIconCheck.setChecked(index == 3);
        fifthIconCheck.setChecked(index == 4);
    }

    /**
     * Enables only the component at index and disables every other entry in componentNames. An
     * index outside the list disables them all, and a null list changes nothing. DONT_KILL_APP
     * keeps the process running.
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
