/*
 * Lists the user's recharge records. onCreate sets up a RecyclerView with a RechargeHistoryAdapter
 * and sends one history request. The answer fills the adapter and, when it holds no records, shows
 * an empty view. Failures only show a toast with the message and status code.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.core.AppGlobals;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.task.adapter.RechargeHistoryAdapter;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.RechargeHistoryRequest;
import app.util.ToastUtils;

import com.melvetro.list.R;

import java.util.List;

public class RechargeHistoryActivity extends Activity implements ResultCallback {

    private RecyclerView recyclerView;

    private RechargeHistoryAdapter rechargeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rechargeAdapter = new RechargeHistoryAdapter(this, this);
        recyclerView.setAdapter(rechargeAdapter);
        requestRechargeHistory();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    private void requestRechargeHistory() {
        ApiClient.send(new RechargeHistoryRequest(), this);
    }

    @Override
    public void Failed(String api, int statusCode, String errorMessage) {
        // Status -1 shows the bare message; any other status is appended in parentheses.
        if (statusCode != -1) {
            ToastUtils.showShortToast(this, errorMessage + " (" + statusCode + ")");
        } else {
            ToastUtils.showShortToast(this, errorMessage);
        }
    }

    @Override
    public void Success(String api, Object t) {
        if (api.equals("todoList/getRechargeHistory")) {
            List records = (List) t;
            // The adapter receives the list even when it is null or empty. The empty view is only
            // ever turned on here and never hidden, since the history is loaded once.
            rechargeAdapter.setRecords(records);
            if(records == null || records.size() == 0){
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }
        }
    }
}
