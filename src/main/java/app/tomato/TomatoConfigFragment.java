/*
 * Settings screen for the tomato focus and rest durations and six on/off options. onInitializeView
 * loads each stored value into its view and attaches a click handler; handlers save the new value
 * first, mirror it to the view, then call setTomatoRun(true). Duration edits are refused with a
 * toast while getTempNeedUpdateTomato is true. Turning on the floating window needs overlay
 * permission, and onActivityResult replays that row's click once it is granted.
 */
package app.tomato;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.core.PreferenceStore;
import app.tomato.prefs.TomatoPrefs;
import app.util.AppUtils;
import app.util.ToastUtils;
import app.base.BaseFragment;
import com.app.core.util.ViewUtils;

import com.melvetro.list.R;
import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.widget.TimeAdjusterDialog;
import com.drarorix.df.DFApp;
import com.kyleduo.switchbutton.SwitchButton;

public class TomatoConfigFragment extends BaseFragment {
    /**
     * Defaults 25 and 5 match the fallbacks given to getIntOrDefault in onInitializeView, which
     * overwrites both fields before any dialog can read them.
     */
    private int focusTime = 25;
    private TextView focusTimeText;
    private int restTime = 5;
    private TextView restTimeText;
    private SwitchButton screenLightSwitch, notifySwitch, soundSwitch, preventBurnSwitch, floatingSwitch, floatingLocationSwitch;
    private View floatingView, floatingLocationView;

    /**
     * Opens this fragment in FragmentContainerActivity from the app-wide context with no
     * arguments.
     */
    public static void launch() {
        FragmentContainerActivity.start(DFApp.context, TomatoConfigFragment.class, null);
    }

    @Override
    public int provideContentView() {
        return R.layout.fragment_tomato_config;
    }

    /**
     * Keeps field, label and stored value in step, then calls setTomatoRun(true); onInitializeView
     * calls it with the loaded value, so merely opening the screen also makes that call.
     */
    private void setFocusTime(int focusTime) {
        this.focusTime = focusTime;
        // For 25 the label is "25" followed directly by the minutes string; no space is inserted.
        ViewUtils.setText(focusTimeText, focusTime + getString(R.string.minutes));
        TomatoPrefs.INSTANCE.setInt("set_tomato_focus_time", focusTime);
        TomatoPrefs.INSTANCE.setTomatoRun(true);
    }

    private void setRestTime(int restTime) {
        this.restTime = restTime;
        ViewUtils.setText(restTimeText, restTime + getString(R.string.minutes));
        TomatoPrefs.INSTANCE.setInt("set_tomato_rest_time", restTime);
        TomatoPrefs.INSTANCE.setTomatoRun(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay permission screen: retry enabling the floating window.
        if (requestCode == 20 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both checks matter: the user may come back without granting the permission, and
            // floatingView is set only once onInitializeView has run; callOnClick then replays the
            // floating row's handler.
            if (Settings.canDrawOverlays(getContext()) && floatingView != null) {
                floatingView.callOnClick();
            }
        }
    }

    @Override
    public void onInitializeView(View view) {
        super.onInitializeView(view);
        // Falls back to 25 when nothing is stored; setFocusTime then writes the value back, so a
        // missing entry becomes a stored 25.
        focusTime = TomatoPrefs.INSTANCE.getIntOrDefault("set_tomato_focus_time", 25);
        focusTimeText = view.findViewById(R.id.tomato_focus_time_text);
        setFocusTime(focusTime);
        ViewUtils.setOnClickListener(view, R.id.tomato_focus_time, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeAdjusterDialog dialog = new TimeAdjusterDialog(getContext(), focusTime);
                dialog.setOnTimeSelectListener(new TimeAdjusterDialog.OnTimeSelectListener() {
                    @Override
                    public void onSelect(int time) {
                        // While getTempNeedUpdateTomato is true the chosen time is dropped: field,
                        // label and stored value keep their old values and only a toast is shown.
                        if (TomatoPrefs.INSTANCE.getTempNeedUpdateTomato()) {
                            ToastUtils.showShortToastRes(getContext(), R.string.warn_tomato_focusing_cannot_edit_time);
                        } else {
                            setFocusTime(time);
                        }
                    }
                });
                dialog.show();
            }
        });
        // Falls back to 5 and, like the focus time, is written straight back by setRestTime.
        restTime = TomatoPrefs.INSTANCE.getIntOrDefault("set_tomato_rest_time", 5);
        restTimeText = view.findViewById(R.id.tomato_rest_time_text);
        setRestTime(restTime);
        ViewUtils.setOnClickListener(view, R.id.tomato_rest_time, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeAdjusterDialog dialog = new TimeAdjusterDialog(getContext(), restTime);
                dialog.setOnTimeSelectListener(new TimeAdjusterDialog.OnTimeSelectListener() {
                    @Override
                    public void onSelect(int time) {
                        if (TomatoPrefs.INSTANCE.getTempNeedUpdateTomato()) {
                            ToastUtils.showShortToastRes(getContext(), R.string.warn_tomato_focusing_cannot_edit_time);
                        } else {
                            setRestTime(time);
                        }
                    }
                });
                dialog.show();
            }
        });
        screenLightSwitch = (SwitchButton) view.findViewById(R.id.tomato_screen_light_switch);
        if (screenLightSwitch != null) {
            screenLightSwitch.setChecked(TomatoPrefs.INSTANCE.getBooleanDefTrue("set_tomato_screen_light"));
        }
        ViewUtils.setOnClickListener(view, R.id.tomato_screen_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value, not the switch, is the source of truth: it is read, inverted,
                // saved, then copied to the switch.
                boolean curOpen = TomatoPrefs.INSTANCE.getBooleanDefTrue("set_tomato_screen_light");
                TomatoPrefs.INSTANCE.setBoolean("set_tomato_screen_light", !curOpen);
                screenLightSwitch.setChecked(!curOpen);
                TomatoPrefs.INSTANCE.setTomatoRun(true);
            }
        });

        notifySwitch = view.findViewById(R.id.tomato_notify_switch);
        if (notifySwitch != null) {
            notifySwitch.setChecked(TomatoPrefs.INSTANCE.getBooleanDefTrue("set_tomato_notify"));
        }
        ViewUtils.setOnClickListener(view, R.id.tomato_notify, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean curOpen = TomatoPrefs.INSTANCE.getBooleanDefTrue("set_tomato_notify");
                TomatoPrefs.INSTANCE.setBoolean("set_tomato_notify", !curOpen);
                notifySwitch.setChecked(!curOpen);
                TomatoPrefs.INSTANCE.setTomatoRun(true);
            }
        });

        soundSwitch = view.findViewById(R.id.tomato_sound_switch);
        if (soundSwitch != null) {
            soundSwitch.setChecked(TomatoPrefs.INSTANCE.getBooleanDefTrue("set_tomato_sound"));
        }
        ViewUtils.setOnClickListener(view, R.id.tomato_sound, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean curOpen = TomatoPrefs.INSTANCE.getBooleanDefTrue("set_tomato_sound");
                TomatoPrefs.INSTANCE.setBoolean("set_tomato_sound", !curOpen);
                soundSwitch.setChecked(!curOpen);
                TomatoPrefs.INSTANCE.setTomatoRun(true);
            }
        });

        preventBurnSwitch = view.findViewById(R.id.tomato_prevent_burn_screen_switch);
        if (preventBurnSwitch != null) {
            // Same default (on) as the toggle below and the timer in TomatoFragment.
            preventBurnSwitch.setChecked(TomatoPrefs.INSTANCE.getBooleanDefTrue("set_tomatoPreventBurnScreen"));
        }
        ViewUtils.setOnClickListener(view, R.id.tomato_prevent_burn_screen, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This key must stay identical to the one read above, or the switch and the stored
                // value drift apart.
                boolean curOpen = TomatoPrefs.INSTANCE.getBooleanDefTrue("set_tomatoPreventBurnScreen");
                TomatoPrefs.INSTANCE.setBoolean("set_tomatoPreventBurnScreen", !curOpen);
                preventBurnSwitch.setChecked(!curOpen);
                TomatoPrefs.INSTANCE.setTomatoRun(true);
            }
        });

        floatingSwitch = view.findViewById(R.id.tomato_floating_switch);
        floatingView = view.findViewById(R.id.tomato_floating);
        if (floatingSwitch != null) {
            // Shown as on only when the stored flag is true and overlay permission is held, so
            // with the permission withdrawn the switch reads off even if the stored flag is still
            // true.
            floatingSwitch.setChecked(TomatoPrefs.INSTANCE.getBoolean("set_tomato_floating") && AppUtils.hasOverlayPermission(getActivity()));
        }
        ViewUtils.setOnClickListener(view, R.id.tomato_floating, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean curOpen = TomatoPrefs.INSTANCE.getBoolean("set_tomato_floating");
                // Turning off skips the permission check; turning on proceeds only when
                // requestOverlayPermissionFor returns true, otherwise nothing is changed here.
                if (curOpen || AppUtils.requestOverlayPermissionFor(TomatoConfigFragment.this)) {
                    TomatoPrefs.INSTANCE.setBoolean("set_tomato_floating", !curOpen);
                    floatingSwitch.setChecked(!curOpen);
                    // Unlike the other toggles, the run flag is set only when the window is being
                    // turned on and getTempNeedUpdateTomato is true; turning it off never sets it
                    // here.
                    if (TomatoPrefs.INSTANCE.getTempNeedUpdateTomato() && !curOpen) {
                        TomatoPrefs.INSTANCE.setTomatoRun(true);
                    }
                    // curOpen holds the old value: old true means the window was just turned off,
                    // so the location row is hidden, and the reverse.
                    ViewUtils.setVisibility(curOpen ? View.GONE : View.VISIBLE, floatingLocationView);
                }
            }
        });
        // Assigned after the floating handler above is created; that handler reads the field only
        // at click time, so it still finds this view.
        floatingLocationView = view.findViewById(R.id.tomato_floating_location);
        floatingLocationSwitch = view.findViewById(R.id.tomato_floating_location_switch);
        if (floatingLocationSwitch != null) {
            // Initial row visibility follows the stored floating flag alone, without the
            // permission check used for the floating switch, and is set only when the location
            // switch is found.
            floatingLocationView.setVisibility(TomatoPrefs.INSTANCE.getBoolean("set_tomato_floating") ? View.VISIBLE : View.GONE);
            // Kept in PreferenceStore, where FloatingTomatoService reads it.
            floatingLocationSwitch.setChecked(PreferenceStore.getInstance().getBooleanOrTrue("set_last_floating_location"));
        }
        ViewUtils.setOnClickListener(floatingLocationView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unset key counts as on; the inverted value is saved before the switch is
                // updated.
                boolean curOpen = PreferenceStore.getInstance().getBooleanOrTrue("set_last_floating_location");
                PreferenceStore.getInstance().putBoolean2("set_last_floating_location", !curOpen);
                floatingLocationSwitch.setChecked(!curOpen);
                TomatoPrefs.INSTANCE.setTomatoRun(true);
            }
        });
    }

    public void onSelect(int pos) {
    }
}
