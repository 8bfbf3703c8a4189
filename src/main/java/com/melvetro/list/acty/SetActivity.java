/*
 * Acts as a settings hub. Rows open the basic, app-icon, widget, account and habit-exchange
 * screens. The page shows the user's name, account, phone and VIP status, plus a list of signed-in
 * devices. onCreate sends the user-detail and device-list requests, and Success fills the views by
 * api path; a device logout answer triggers a fresh device-list request. Failures only show a
 * toast.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppGlobals;
import app.core.model.LoginToken;
import app.core.model.TaskRecord;
import app.task.adapter.DeviceAdapter;
import app.util.DateUtils;

import com.melvetro.list.R;
import com.melvetro.list.moudle.me.AccountActivity;
import com.melvetro.list.widget.FontTextView;

import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.DeviceListRequest;
import app.todo.request.GetDetailUserRequest;
import app.util.ToastUtils;

import java.util.List;

public class SetActivity extends Activity implements ResultCallback {

    private FontTextView userNameText;
    private FontTextView accountText;
    private FontTextView phoneText;
    private FontTextView vipText;
    private DeviceAdapter deviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        userNameText = findViewById(R.id.user_name_text);
        accountText = findViewById(R.id.user_account_text);
        phoneText = findViewById(R.id.user_phone_text);
        vipText = findViewById(R.id.user_vip_text);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openOnClick(R.id.set_basic_layout, SetBasicActivity.class);
        openOnClick(R.id.set_app_icon_layout, SetAppIconActivity.class);
        openOnClick(R.id.set_widget_layout, SetWidgetThemeActivity.class);
        openOnClick(R.id.set_account_layout, AccountActivity.class);
        openOnClick(R.id.set_habit_exchange_layout, HabitExchangeActivity.class);
        // The account's signed-in devices; a row's logout answers through this activity too.
        RecyclerView deviceList = findViewById(R.id.device_recycler);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceAdapter(this, this);
        deviceList.setAdapter(deviceAdapter);
        requestUserDetail();
        ApiClient.send(new DeviceListRequest(), this);
    }

    /**
     * Each row starts its target activity on every tap with no extras, so the target gets only its
     * class.
     */
    private void openOnClick(int id, final Class<?> target) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetActivity.this, target));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestUserDetail() {
        ApiClient.send(new GetDetailUserRequest(), this);
    }

    @Override
    public void Failed(String api, int statusCode, String errorMessage) {
        // Status -1 means there is no code to show, so only the message appears.
        if (statusCode != -1) {
            ToastUtils.showShortToast(this, errorMessage + " (" + statusCode + ")");
        } else {
            ToastUtils.showShortToast(this, errorMessage);
        }
    }

    @Override
    public void Success(String api, Object t) {
        // The detail record uses the login parsers' slots: userName, tag = account,
        // createdTime = phone number, repeated = VIP, deadline = VIP end time.
        if (api.equals("todoList/getDetailUser") && t != null) {
            TaskRecord user = (TaskRecord) t;
            userNameText.setText(user.getUserName());
            accountText.setText(TextUtils.isEmpty(user.getTag()) ? getString(R.string.not_set) : user.getTag());
            phoneText.setText(user.getCreatedTime() > 0 ? String.valueOf(user.getCreatedTime()) : getString(R.string.not_bound));
            vipText.setText(user.getRepeated() ? DateUtils.formatDotDate(user.getDeadline()) : getString(R.string.not_vip));
        } else if (api.equals("todoList/getDeviceList")) {
            // The answer is cast unchecked to a list of LoginToken, one entry per device.
            deviceAdapter.setDevices((List<LoginToken>) t);
        } else if (api.equals("todoList/logoutDevice")) {
            // the adapter keeps the row; the list is asked for again
            ApiClient.send(new DeviceListRequest(), this);
        }
    }
}
