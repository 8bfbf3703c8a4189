package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.core.AppGlobals;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.task.adapter.FeedbackAdapter;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.FeedListRequest;
import app.util.ToastUtils;

import com.melvetro.list.R;

import java.util.List;

public class FeedbackRecordActivity extends Activity implements ResultCallback {

    private RecyclerView feedList;
    private FeedbackAdapter feedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_record);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        feedList = findViewById(R.id.recycler);
        feedList.setLayoutManager(new LinearLayoutManager(this));
        feedAdapter = new FeedbackAdapter(this);
        feedList.setAdapter(feedAdapter);
        // The request goes out after the adapter is attached, so the reply always has an adapter
        // to fill.
        requestFeedList();
    }

    private void requestFeedList() {
        FeedListRequest req = new FeedListRequest();
        ApiClient.send(req, this);
    }

    @Override
    public void Failed(String actionName, int status, String msg) {
        if (status != -1) {
            ToastUtils.showShortToast(this, msg + " (" + status + ")");
        } else {
            ToastUtils.showShortToast(this, msg);
        }
    }

    @Override
    public void Success(String actionName, Object obj) {
        if (actionName.equals("todoList/getMyFeedList")) {
            // Raw, unchecked cast of the reply; the element type is left for the adapter to
            // handle.
            List feedbacks = (List) obj;
            // The adapter receives the list even when it is null or empty, before the empty check
            // below.
            feedAdapter.setFeedbacks(feedbacks);
            if (feedbacks == null || feedbacks.size() == 0) {
                // Only ever made visible here; nothing in this class hides it again.
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }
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
}
