/*
 * Lets the user restyle the app widget by editing a static preview: the colour and opacity of the
 * header and task areas, the colour of header and task text, and a choice of eight preset themes.
 * Edits live only in the activity's int fields. Each picker writes its field and repaints the
 * views it affects. Presets set every field and call refreshThemeViews, which marks the chosen
 * preset and repaints everything through applyThemeToViews. The colour values reach
 * PreferenceStore only when the confirm icon is tapped, while the two switch rows write their
 * boolean preference and refresh the widgets at once.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import app.core.PreferenceStore;
import app.util.AppUtils;
import app.util.ToastUtils;
import app.base.BundleBuilder;
import lib.framework.app.helper.ActivityStarter;
import app.common.base.util.ResourceUtils;
import com.app.core.util.ViewUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.table.WidgetThemeUtil;
import com.drarorix.df.DFApp;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Unsaved edits are dropped whenever the activity leaves the foreground, because onPause finishes
 * it. Only the confirm handler stores them.
 */
public class SetWidgetThemeActivity extends Activity {

    /**
     * Views of the preview mock-up, bound in onCreate. The handlers recolour them so the user sees
     * a choice before saving it.
     */
    private ImageView topBackground;
    private TextView titleText;
    private TextView todayText;
    private ImageView todayIcon;
    private ImageView dayPreIcon;
    private ImageView dayNextIcon;
    private ImageView addTaskIcon;
    private ImageView refreshIcon;
    private ImageView settingsIcon;
    private ImageView bottomBackground;
    private ImageView line1Check;
    private TextView line1Content;
    private ImageView line2Check;
    private TextView line2Content;
    private ImageView reminderIcon;
    private TextView reminderText;
    private ImageView subTaskIcon;
    private TextView subTaskText;
    private ImageView line3Check;
    private TextView line3Content;
    private TextView line2Describe;
    private TextView line3Describe;

    /**
     * Labels in the settings list that show the current value of each option, such as a colour
     * name from WidgetThemeUtil or a percent like "60%".
     */
    private FontTextView titleBackColorValue;
    private FontTextView titleBackAlphaValue;
    private FontTextView titleTextIconValue;
    private FontTextView taskBackColorValue;
    private FontTextView taskBackAlphaValue;
    private FontTextView taskTextColorValue;

    /**
     * These switches only mirror boolean preferences. The row click handlers and applyThemeToViews
     * set their checked state.
     */
    private SwitchButton widgetThemeSwitch;
    private View widgetThemeRow;
    private SwitchButton completeTaskSwitch;

    /**
     * Tapping this icon persists every theme field and closes the screen.
     */
    private ImageView configOkIcon;
    private ImageView viewBackIcon;

    /**
     * Working copy of the theme, filled by loadWidgetThemeSettings and written back under the same
     * keys on confirm. Colours are small codes handed to WidgetThemeUtil: the popup menu yields 0
     * to 6, and one preset uses 7. Alphas are percents, and the preview divides them by 100. The
     * two text colours are 0 for grey_6 (labelled black) or 1 for white. themeIndex is the
     * selected preset, 0 to 7.
     */
    private int topColor;
    private int topAlpha;
    private int topTextIconColor;
    private int bottomColor;
    private int bottomAlpha;
    private int bottomTextColor;
    private int themeIndex;

    /**
     * Rows in the settings list. Tapping one opens a colour menu or flips a text colour.
     */
    private View titleBackColorConfig;
    private View titleBackAlphaConfig;
    private View titleTextIconConfig;
    private View taskBackColorConfig;
    private View taskBackAlphaConfig;
    private View taskTextConfig;

    /**
     * Dragging either bar writes the matching alpha field and fades the matching preview
     * background.
     */
    private SeekBar titleBackAlphaSeek;
    private SeekBar taskBackAlphaSeek;

    /**
     * Preset buttons. View N selects themeIndex N-1, as set in the handlers and checked in
     * applyThemeIndex.
     */
    private FontTextView recommendTheme1View;
    private FontTextView recommendTheme2View;
    private FontTextView recommendTheme3View;
    private FontTextView recommendTheme4View;
    private FontTextView recommendTheme5View;
    private FontTextView recommendTheme6View;
    private FontTextView recommendTheme7View;
    private FontTextView recommendTheme8View;

    /**
     * Binds every view, attaches every handler, and only then loads the saved values and paints.
     * Because of that order, the setProgress calls inside applyThemeToViews pass through the
     * seek-bar listeners, which write the same value back into the alpha fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_widget_theme);
        // Both system bars get the screen's main background colour so they blend with the layout.
        AppUtils.setStatusBarColorRes(this, R.color.main_bg_color);
        AppUtils.setNavigationBarColorRes(this, R.color.main_bg_color);

        configOkIcon = findViewById(R.id.widget_config_ok);
        viewBackIcon = findViewById(R.id.widget_view_back);

        topBackground = findViewById(R.id.widget_top);
        todayIcon = findViewById(R.id.widget_today_icon);
        todayText = findViewById(R.id.widget_today_text);
        titleText = findViewById(R.id.widget_title);
        dayPreIcon = findViewById(R.id.widget_day_pre);
        dayNextIcon = findViewById(R.id.widget_day_next);
        addTaskIcon = findViewById(R.id.widget_add_task);
        refreshIcon = findViewById(R.id.widget_refresh);
        settingsIcon = findViewById(R.id.widget_set);
        bottomBackground = findViewById(R.id.widget_bottom);
        line1Check = findViewById(R.id.line1_check);
        line1Content = findViewById(R.id.line1_content);
        line2Check = findViewById(R.id.line2_check);
        line2Content = findViewById(R.id.line2_content);
        reminderIcon = findViewById(R.id.reminder_icon);
        reminderText = findViewById(R.id.reminder_text);
        subTaskIcon = findViewById(R.id.sub_task_icon);
        subTaskText = findViewById(R.id.sub_task_text);
        line3Check = findViewById(R.id.line3_check);
        line3Content = findViewById(R.id.line3_content);
        line2Describe = findViewById(R.id.line2_describe);
        line3Describe = findViewById(R.id.line3_describe);

        titleBackColorConfig = findViewById(R.id.config_title_back_color);
        titleBackColorValue = findViewById(R.id.title_back_color);
        titleBackAlphaConfig = findViewById(R.id.config_title_back_alpha);
        titleBackAlphaValue = findViewById(R.id.title_back_alpha);
        titleBackAlphaSeek = findViewById(R.id.title_back_alpha_seek);
        titleTextIconConfig = findViewById(R.id.config_title_text_icon);
        titleTextIconValue = findViewById(R.id.title_text_icon);
        taskBackColorConfig = findViewById(R.id.config_task_back_color);
        taskBackColorValue = findViewById(R.id.task_back_color);
        taskBackAlphaConfig = findViewById(R.id.config_task_back_alpha);
        taskBackAlphaValue = findViewById(R.id.task_back_alpha);
        taskBackAlphaSeek = findViewById(R.id.task_back_alpha_seek);
        taskTextConfig = findViewById(R.id.config_task_text);
        taskTextColorValue = findViewById(R.id.task_text_color);

        widgetThemeRow = findViewById(R.id.set_show_widget_theme);
        widgetThemeSwitch = findViewById(R.id.set_show_widget_theme_switch);
        completeTaskSwitch = findViewById(R.id.set_show_complete_task_switch);

        recommendTheme1View = findViewById(R.id.theme_recommend_1);
        recommendTheme2View = findViewById(R.id.theme_recommend_2);
        recommendTheme3View = findViewById(R.id.theme_recommend_3);
        recommendTheme4View = findViewById(R.id.theme_recommend_4);
        recommendTheme5View = findViewById(R.id.theme_recommend_5);
        recommendTheme6View = findViewById(R.id.theme_recommend_6);
        recommendTheme7View = findViewById(R.id.theme_recommend_7);
        recommendTheme8View = findViewById(R.id.theme_recommend_8);

        // Back closes the screen without saving, so any colour or preset changes in the fields are
        // lost.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Confirm handler, and the only place the seven theme values are persisted. Its keys must
        // match those read in loadWidgetThemeSettings, or the next visit would fall back to a
        // default instead of the saved value.
        configOkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存配置
                PreferenceStore.getInstance().putInt2("widget_top_alpha", topAlpha);
                PreferenceStore.getInstance().putInt2("widget_bottom_alpha", bottomAlpha);
                PreferenceStore.getInstance().putInt2("widget_top_color", topColor);
                PreferenceStore.getInstance().putInt2("widget_bottom_color", bottomColor);
                PreferenceStore.getInstance().putInt2("widget_top_text_icon_color", topTextIconColor);
                PreferenceStore.getInstance().putInt2("widget_bottom_text_color", bottomTextColor);
                PreferenceStore.getInstance().putInt2("widget_theme_index", themeIndex);
                // 更新桌面
                AppUtils.updateWidgets(SetWidgetThemeActivity.this, AppWidgetManager.getInstance(SetWidgetThemeActivity.this));
                // The toast and finish come after updateWidgets, so the widgets are asked to
                // redraw before the screen closes.
                ToastUtils.showShortToastRes(SetWidgetThemeActivity.this, R.string.saved_color);
                finish();
            }
        });

        titleBackColorConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the value label. The task colour picker inflates the
                // same menu, so both areas offer the same seven colours.
                PopupMenu popup = new PopupMenu(SetWidgetThemeActivity.this, titleBackColorValue);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_widget_color, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each menu item maps to a colour code: green 0, white 1, black 2, red 3,
                        // orange 4, pink 5, blue 6. An id not listed leaves topColor unchanged,
                        // and the lines below then repaint with the old value.
                        switch (item.getItemId()) {
                            case R.id.item_green:
                                topColor = 0;
                                break;
                            case R.id.item_white:
                                topColor = 1;
                                break;
                            case R.id.item_black:
                                topColor = 2;
                                break;
                            case R.id.item_red:
                                topColor = 3;
                                break;
                            case R.id.item_orange:
                                topColor = 4;
                                break;
                            case R.id.item_pink:
                                topColor = 5;
                                break;
                            case R.id.item_blue:
                                topColor = 6;
                                break;
                        }

                        // Only the header image and its label change here. themeIndex is kept, so
                        // the preset highlight and the finish icon stay as they were.
                        topBackground.setImageResource(WidgetThemeUtil.getTopBackTypeColor(topColor));
                        titleBackColorValue.setText(WidgetThemeUtil.getBackTypeColorName(SetWidgetThemeActivity.this, topColor));
                        return false;
                    }
                });
                popup.show();
            }
        });

        taskBackColorConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the header picker but writes bottomColor, using the same item-to-code
                // table.
                PopupMenu popup = new PopupMenu(SetWidgetThemeActivity.this, taskBackColorValue);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_widget_color, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_green:
                                bottomColor = 0;
                                break;
                            case R.id.item_white:
                                bottomColor = 1;
                                break;
                            case R.id.item_black:
                                bottomColor = 2;
                                break;
                            case R.id.item_red:
                                bottomColor = 3;
                                break;
                            case R.id.item_orange:
                                bottomColor = 4;
                                break;
                            case R.id.item_pink:
                                bottomColor = 5;
                                break;
                            case R.id.item_blue:
                                bottomColor = 6;
                                break;
                        }

                        // The task area picks its background from getBottomBackTypeColor, not the
                        // header's table, although the code and its name are shared.
                        bottomBackground.setImageResource(WidgetThemeUtil.getBottomBackTypeColor(bottomColor));
                        taskBackColorValue.setText(WidgetThemeUtil.getBackTypeColorName(SetWidgetThemeActivity.this, bottomColor));
                        return false;
                    }
                });
                popup.show();
            }
        });

        // Progress is read as a percent: 60 sets topAlpha to 60, the label to "60%" and the view
        // alpha to 0.6. fromUser is ignored, so programmatic setProgress from applyThemeToViews
        // follows this same path.
        titleBackAlphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                topAlpha = progress;
                titleBackAlphaValue.setText(progress + "%");
                topBackground.setAlpha(progress / 100f);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Same as the header bar, for bottomAlpha and the task background. For example, 30 gives
        // an alpha of 0.3.
        taskBackAlphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bottomAlpha = progress;
                taskBackAlphaValue.setText(progress + "%");
                bottomBackground.setAlpha(progress / 100f);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        titleTextIconConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero value flips to 0 and 0 flips to 1. A stored 1 (white) therefore
                // becomes 0, shown in grey_6 and labelled black.
                topTextIconColor = topTextIconColor == 0 ? 1 : 0;
                titleTextIconValue.setText(topTextIconColor == 0 ? getString(R.string.black) : getString(R.string.white));
                int colorId = topTextIconColor == 0 ? R.color.grey_6 : R.color.white;
                titleText.setTextColor(getResources().getColor(colorId));
                // The date text is coloured from the header colour code, not from the toggle, so
                // it keeps its colour when the toggle flips.
                todayText.setTextColor(ResourceUtils.getColor(WidgetThemeUtil.getTypeResourceColor(topColor)));
                // Icons are tinted through a colour filter with the same colour resource used for
                // the title text.
                todayIcon.setColorFilter(ContextCompat.getColor(SetWidgetThemeActivity.this, colorId));
                dayPreIcon.setColorFilter(ContextCompat.getColor(SetWidgetThemeActivity.this, colorId));
                dayNextIcon.setColorFilter(ContextCompat.getColor(SetWidgetThemeActivity.this, colorId));
                addTaskIcon.setColorFilter(ContextCompat.getColor(SetWidgetThemeActivity.this, colorId));
                refreshIcon.setColorFilter(ContextCompat.getColor(SetWidgetThemeActivity.this, colorId));
                settingsIcon.setColorFilter(ContextCompat.getColor(SetWidgetThemeActivity.this, colorId));
            }
        });

        taskTextConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip as the header toggle, applied to bottomTextColor and the task-area
                // texts and icons.
                bottomTextColor = bottomTextColor == 0 ? 1 : 0;
                taskTextColorValue.setText(bottomTextColor == 0 ? getString(R.string.black) : getString(R.string.white));
                int colorId = bottomTextColor == 0 ? R.color.grey_6 : R.color.white;
                line1Content.setTextColor(getResources().getColor(colorId));
                line2Content.setTextColor(getResources().getColor(colorId));
                // Icons in the task rows are tinted with the colour filter rather than recoloured,
                // so their drawables stay as they are.
                reminderIcon.setColorFilter(ContextCompat.getColor(SetWidgetThemeActivity.this, colorId));
                reminderText.setTextColor(getResources().getColor(colorId));
                subTaskIcon.setColorFilter(ContextCompat.getColor(SetWidgetThemeActivity.this, colorId));
                subTaskText.setTextColor(getResources().getColor(colorId));
                line3Content.setTextColor(getResources().getColor(colorId));
                line2Describe.setTextColor(getResources().getColor(colorId));
                line3Describe.setTextColor(getResources().getColor(colorId));
            }
        });

        // Reads the flag with true as the default and stores its negation at once, unlike the
        // theme values. It then syncs the switch and refreshes the widgets. applyThemeToViews
        // shows or hides settingsIcon from the new flag and repaints from the in-memory fields, so
        // unsaved colour edits survive it.
        widgetThemeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = PreferenceStore.getInstance().getBooleanOrTrue("set_show_widget_theme");
                PreferenceStore.getInstance().putBoolean2("set_show_widget_theme", !isShow);
                widgetThemeSwitch.setChecked(!isShow);
                AppUtils.updateWidgets(SetWidgetThemeActivity.this, AppWidgetManager.getInstance(SetWidgetThemeActivity.this));
                applyThemeToViews();
            }
        });

        // Flips the completed-task flag the same immediate way and refreshes the widgets. The
        // preview has nothing tied to this flag, so no repaint follows.
        findViewById(R.id.set_show_complete_task_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = PreferenceStore.getInstance().getBooleanOrTrue("set_show_complete_task_in_widget");
                PreferenceStore.getInstance().putBoolean2("set_show_complete_task_in_widget", !isShow);
                completeTaskSwitch.setChecked(!isShow);
                AppUtils.updateWidgets(SetWidgetThemeActivity.this, AppWidgetManager.getInstance(SetWidgetThemeActivity.this));
            }
        });

        // Each preset overwrites all six theme fields and themeIndex, then repaints. Like the
        // pickers, the values stay unsaved until confirm. This one uses a green header at full
        // opacity with white text, over white tasks at 60% with grey text.
        recommendTheme1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topColor = 0;
                topAlpha = 100;
                topTextIconColor = 1;
                bottomColor = 1;
                bottomAlpha = 60;
                bottomTextColor = 0;
                themeIndex = 0;
                refreshThemeViews();
            }
        });

        // Header code 6, blue in the menu, at full opacity, over black tasks (code 2) at 60% with
        // white text.
        recommendTheme2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topColor = 6;
                topAlpha = 100;
                topTextIconColor = 1;
                bottomColor = 2;
                bottomAlpha = 60;
                bottomTextColor = 1;
                themeIndex = 1;
                refreshThemeViews();
            }
        });

        // Registered out of view order, which does not matter because each handler sets its own
        // themeIndex. The fifth view sets index 4: a pink header over white tasks.
        recommendTheme5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topColor = 5;
                topAlpha = 100;
                topTextIconColor = 1;
                bottomColor = 1;
                bottomAlpha = 60;
                bottomTextColor = 0;
                themeIndex = 4;
                refreshThemeViews();
            }
        });

        // Light preset: white at 30% in both areas, with grey_6 text in both.
        recommendTheme3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topColor = 1;
                topAlpha = 30;
                topTextIconColor = 0;
                bottomColor = 1;
                bottomAlpha = 30;
                bottomTextColor = 0;
                themeIndex = 2;
                refreshThemeViews();
            }
        });

        // Same values as the defaults in loadWidgetThemeSettings, so a first visit shows this
        // preset (index 3) as selected.
        recommendTheme4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topColor = 2;
                topAlpha = 60;
                topTextIconColor = 1;
                bottomColor = 2;
                bottomAlpha = 60;
                bottomTextColor = 1;
                themeIndex = 3;
                refreshThemeViews();
            }
        });

        // Alpha 0 makes both backgrounds fully transparent (view alpha 0f), so only white text and
        // icons stay visible.
        recommendTheme6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topColor = 2;
                topAlpha = 0;
                topTextIconColor = 1;
                bottomColor = 2;
                bottomAlpha = 0;
                bottomTextColor = 1;
                themeIndex = 5;
                refreshThemeViews();
            }
        });

        // Code 7 is not produced by any menu item, so this preset is the only way to reach it. Its
        // image and name come from WidgetThemeUtil like the others.
        recommendTheme7View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topColor = 7;
                topAlpha = 60;
                topTextIconColor = 0;
                bottomColor = 7;
                bottomAlpha = 60;
                bottomTextColor = 0;
                themeIndex = 6;
                refreshThemeViews();
            }
        });

        // Black header at 80% with white text, over orange tasks (code 4) at 80% with grey text.
        recommendTheme8View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topColor = 2;
                topAlpha = 80;
                topTextIconColor = 1;
                bottomColor = 4;
                bottomAlpha = 80;
                bottomTextColor = 0;
                themeIndex = 7;
                refreshThemeViews();
            }
        });

        // Loading must come first, because applyThemeIndex and applyThemeToViews read the fields
        // it fills.
        loadWidgetThemeSettings();
        applyThemeIndex(themeIndex);
        applyThemeToViews();
    }

    /**
     * Shared by all eight preset handlers after they overwrite the fields.
     */
    private void refreshThemeViews() {
        applyThemeIndex(themeIndex);
        applyThemeToViews();
    }

    // Marks the recommended theme at the given index as selected
    private void applyThemeIndex(int index) {
        // The view whose position equals index is selected and the others are cleared. An
        // out-of-range saved index, such as 9, leaves all eight unselected.
        themeIndex = index;
        ViewUtils.setSelectedState(recommendTheme1View, index == 0);
        ViewUtils.setSelectedState(recommendTheme2View, index == 1);
        ViewUtils.setSelectedState(recommendTheme3View, index == 2);
        ViewUtils.setSelectedState(recommendTheme4View, index == 3);
        ViewUtils.setSelectedState(recommendTheme5View, index == 4);
        ViewUtils.setSelectedState(recommendTheme6View, index == 5);
        ViewUtils.setSelectedState(recommendTheme7View, index == 6);
        ViewUtils.setSelectedState(recommendTheme8View, index == 7);
    }

    /**
     * The defaults cover keys never saved. They equal preset index 3: codes 2 (black) for both
     * areas, 60% alpha, and white text in both.
     */
    private void loadWidgetThemeSettings() {
        topColor = PreferenceStore.getInstance().getIntOrDefault("widget_top_color", 2);
        topAlpha = PreferenceStore.getInstance().getIntOrDefault("widget_top_alpha", 60);
        topTextIconColor = PreferenceStore.getInstance().getIntOrDefault("widget_top_text_icon_color", 1);
        bottomColor = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_color", 2);
        bottomAlpha = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_alpha", 60);
        bottomTextColor = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_text_color", 1);
        themeIndex = PreferenceStore.getInstance().getIntOrDefault("widget_theme_index", 3);
    }

    /**
     * Repaints the whole preview and every value label from the fields, and syncs both switches
     * from preferences. It only reads state, so handlers can call it again at any time.
     */
    private void applyThemeToViews() {
        topBackground.setImageResource(WidgetThemeUtil.getTopBackTypeColor(topColor));
        titleBackColorValue.setText(WidgetThemeUtil.getBackTypeColorName(this, topColor));
        // Example: topAlpha 30 gives a view alpha of 0.3.
        topBackground.setAlpha(topAlpha / 100f);
        // Same 0/1 mapping as the toggle handlers: 0 is grey_6 and any other value is white.
        int titleTextColor = topTextIconColor == 0 ? R.color.grey_6 : R.color.white;
        titleText.setTextColor(getResources().getColor(titleTextColor));
        // As in the toggle handler, the date colour depends on the header colour code and not on
        // the text toggle.
        todayText.setTextColor(getResources().getColor(WidgetThemeUtil.getTypeResourceColor(topColor)));
        todayIcon.setColorFilter(ContextCompat.getColor(this, titleTextColor));
        dayPreIcon.setColorFilter(ContextCompat.getColor(this, titleTextColor));
        dayNextIcon.setColorFilter(ContextCompat.getColor(this, titleTextColor));
        addTaskIcon.setColorFilter(ContextCompat.getColor(this, titleTextColor));
        refreshIcon.setColorFilter(ContextCompat.getColor(this, titleTextColor));
        settingsIcon.setColorFilter(ContextCompat.getColor(this, titleTextColor));

        bottomBackground.setImageResource(WidgetThemeUtil.getBottomBackTypeColor(bottomColor));
        taskBackColorValue.setText(WidgetThemeUtil.getBackTypeColorName(this, bottomColor));
        bottomBackground.setAlpha(bottomAlpha / 100f);
        int taskTextColor = bottomTextColor == 0 ? R.color.grey_6 : R.color.white;
        line1Content.setTextColor(getResources().getColor(taskTextColor));
        line2Content.setTextColor(getResources().getColor(taskTextColor));
        reminderIcon.setColorFilter(ContextCompat.getColor(this, taskTextColor));
        reminderText.setTextColor(getResources().getColor(taskTextColor));
        subTaskIcon.setColorFilter(ContextCompat.getColor(this, taskTextColor));
        subTaskText.setTextColor(getResources().getColor(taskTextColor));
        line3Content.setTextColor(getResources().getColor(taskTextColor));
        line2Describe.setTextColor(getResources().getColor(taskTextColor));
        line3Describe.setTextColor(getResources().getColor(taskTextColor));
        // The finish icon follows themeIndex, so it changes only when a preset is chosen or
        // loaded.
        line3Check.setImageResource(WidgetThemeUtil.getTaskFinishIcon(themeIndex));

        titleBackColorValue.setText(WidgetThemeUtil.getBackTypeColorName(this, topColor));
        titleBackAlphaValue.setText(topAlpha + "%");
        // If the value differs from the bar's current progress, setProgress runs the listener,
        // which stores the same number and sets the same alpha.
        titleBackAlphaSeek.setProgress(topAlpha);

        titleTextIconValue.setText(topTextIconColor == 0 ? getString(R.string.black) : getString(R.string.white));

        taskBackColorValue.setText(WidgetThemeUtil.getBackTypeColorName(this, bottomColor));
        taskBackAlphaValue.setText(bottomAlpha + "%");
        taskBackAlphaSeek.setProgress(bottomAlpha);
        taskTextColorValue.setText(bottomTextColor == 0 ? getString(R.string.black) : getString(R.string.white));

        // The preview's settings icon mirrors the widget-theme flag: it is visible when true (the
        // default) and removed from layout when false.
        boolean showWidgetTheme = PreferenceStore.getInstance().getBooleanOrTrue("set_show_widget_theme");
        widgetThemeSwitch.setChecked(showWidgetTheme);
        if (showWidgetTheme) {
            settingsIcon.setVisibility(View.VISIBLE);
        } else {
            settingsIcon.setVisibility(View.GONE);
        }
        // A missing preference counts as true, so the switch starts checked on first use.
        completeTaskSwitch.setChecked(PreferenceStore.getInstance().getBooleanOrTrue("set_show_complete_task_in_widget"));
    }

    /**
     * Static entry point that starts this screen from the application-level context, so callers
     * need no activity of their own.
     */
    public static void openSettings() {
        ActivityStarter.start(DFApp.context, SetWidgetThemeActivity.class, false, BundleBuilder.create());
    }

    @Override
    public void onPause() {
        // Calling finish here closes the screen as soon as it is paused, for example when the user
        // leaves the app, and drops unsaved edits. After confirm, finish has already been
        // requested.
        super.onPause();
        finish();
    }

    /**
     * Adds nothing beyond the superclass, because all state is set up in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
