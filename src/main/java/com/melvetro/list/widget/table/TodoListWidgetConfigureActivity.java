/*
 * Handles the configuration step when a to-do widget is placed: it reads the widget id from the
 * launch intent and decides whether placement succeeds. With no stored token, or with
 * "isDoublemint" set, it returns RESULT_OK at once. Otherwise it shows a button that opens
 * MainActivity and leaves the result canceled.
 */
package com.melvetro.list.widget.table;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.PreferenceStore;
import app.util.Logger;

import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;

/**
 * The configuration screen for the {@link TodoListWidget TodoListWidget} AppWidget.
 */
public class TodoListWidgetConfigureActivity extends Activity {

    /**
     * This stays INVALID_APPWIDGET_ID when the launch intent has no extras or lacks the id.
     */
    public int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the view layout resource to use.
        setContentView(R.layout.todo_list_widget_configure);

        // Find the widget id from the intent.
        setResult(RESULT_CANCELED);
        Logger.logInfo(this.getClass(), "HabitWidgetConfigure  onCreate");
        // RESULT_CANCELED was set first, so any path below that finishes without setting RESULT_OK
        // leaves the widget unplaced.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Logger.logInfo(this.getClass(), "HabitWidgetConfigure  mAppWidgetId = " + mAppWidgetId);
        }
        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Logger.logInfo(this.getClass(), "HabitWidgetConfigure  mAppWidgetId = 0  finish");
            finish();
        } else {
            String token = PreferenceStore.getInstance().getString("token");
            if (TextUtils.isEmpty(token)) {
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // The OK result carries EXTRA_APPWIDGET_ID so the host can match it to the widget
                // being placed.
                setResult(RESULT_OK, resultValue);
                finish();
            } else {
                boolean doublemint = PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint");
                if (doublemint) {
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                    setResult(RESULT_OK, resultValue);
                    finish();
                } else {
                    // The button path never sets RESULT_OK, so placement stays canceled after it
                    // finishes; MainActivity receives "new_main_todo" with the value 10.
                    findViewById(R.id.btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TodoListWidgetConfigureActivity.this, MainActivity.class);
                            intent.putExtra("new_main_todo", 10);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

            }

        }

    }
}
