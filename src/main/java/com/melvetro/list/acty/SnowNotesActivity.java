/*
 * Lists snow notes fetched from the server: onCreate attaches a SnowRecordAdapter to a vertical
 * RecyclerView and sends one SnowNotesListRequest through ApiClient, with this activity as the
 * callback. Success hands the returned list to the adapter when the API name matches, and Failed
 * shows a toast.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.core.AppGlobals;
import app.core.net.ApiClient;
import app.todo.request.SnowNotesListRequest;
import com.melvetro.list.R;

import androidx.recyclerview.widget.RecyclerView;

import app.task.adapter.SnowRecordAdapter;
import app.core.net.ResultCallback;
import app.util.ToastUtils;

import java.util.ArrayList;

public class SnowNotesActivity extends Activity implements ResultCallback {
    private SnowRecordAdapter presenter;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snow_notes);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter = new SnowRecordAdapter(this);
        recyclerView.setAdapter(presenter);
        ApiClient.send(new SnowNotesListRequest(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void Success(String apiName, Object data) {
        // Results for any other API name are ignored; data is cast to a raw ArrayList, so this
        // request has to deliver that type.
        if (apiName.equals("todoList/getSnowNotesList")) {
            presenter.setRecords((ArrayList) data);
        }
    }

    @Override
    public void Failed(String apiName, int errorCode, String error) {
        // An error code of -1 shows the message alone; any other code is appended in parentheses,
        // e.g. "Timeout (504)".
        if (errorCode != -1) {
            ToastUtils.showShortToast(this, error + " (" + errorCode + ")");
        } else {
            ToastUtils.showShortToast(this, error);
        }
    }
}
