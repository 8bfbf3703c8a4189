package com.melvetro.list.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.task.adapter.CategoryAdapter2;
import app.core.model.AlarmInfo;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.CategoryListRequest;
import app.todo.request.DeleteCategoryRequest;
import app.todo.request.UpdateCategoryRequest;
import app.todo.request.UpdateCategorySortRequest;
import app.sync.TaskDbRequester;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryManageDialog extends Dialog implements ResultCallback {
    private Context context;
    private RecyclerView recyclerView;
    private CategoryAdapter2 categoryListManageAdapter;
    public CategoryManageDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Every request here uses this dialog as its callback, so all replies end up in Success or
     * Failed.
     */
    private void apiGetCategoryList() {
        final CategoryListRequest request = new CategoryListRequest();
        ApiClient.send(request, this);
    }



    private void deleteCategoryList(int categoryId) {
        final DeleteCategoryRequest request = new DeleteCategoryRequest(categoryId);
        ApiClient.send(request, this);
    }

    private void updateCategoryList(int categoryId, String categoryName, String categoryColor) {
        final UpdateCategoryRequest request = new UpdateCategoryRequest(categoryId, categoryName, categoryColor);
        ApiClient.send(request, this);
    }

    private void updateCategorySort(int categoryId, float categorySort) {
        final UpdateCategorySortRequest request = new UpdateCategorySortRequest(categoryId, categorySort);
        ApiClient.send(request, this);
    }

    /**
     * Failures only show a toast; the list is left as it was and nothing is retried.
     */
    @Override
    public void Failed(String apiName, int errorCode, String errorMsg) {
        if (errorCode != -1) {
            ToastUtils.showShortToast(context, errorMsg + " (" + errorCode + ")");
        } else {
            ToastUtils.showShortToast(context, errorMsg);
        }
    }

    @Override
    public void Success(String apiName, Object datas) {
        if (apiName.equals("todoList/getCategoryList")) {
            // Relies on the list reply data being an ArrayList of AlarmInfo; any other type would
            // throw ClassCastException here.
            categoryListManageAdapter.setCategories((ArrayList<AlarmInfo>) datas);
            if (context instanceof MainActivity) {
                ((MainActivity) context).refreshTodo();
            }
        } else if (apiName.equals("todoList/updateCategoryList")) {
            ToastUtils.showShortToastRes(context, R.string.change_success);
            // Sets the shared AppGlobals.isTaskDataChanged flag before reloading the list.
            AppGlobals.isTaskDataChanged = true;
            apiGetCategoryList();

        } else if (apiName.equals("todoList/deleteCategoryList")) {
            // For a delete the reply data is read as the deleted AlarmInfo; when it is present,
            // TaskDbRequester.updateTasksCategoryId2 is called with that category id and 0.
            final AlarmInfo i = (AlarmInfo) datas;
            ToastUtils.showShortToastRes(context, R.string.delete_success);
            apiGetCategoryList();
            if (i != null) {
                TaskDbRequester taskDbRequester = new TaskDbRequester();
                taskDbRequester.updateTasksCategoryId2(i.getCategoryId(), 0);
            }
        }else if (apiName.equals("todoList/updateCategorySort")) {
            ToastUtils.showShortToastRes(context, R.string.tip_move_success);
            apiGetCategoryList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_category_manage);
        // Centres the dialog window; setContentView has to run first so the window and views
        // exist.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);//外部点击取消

        recyclerView = findViewById(R.id.list_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        categoryListManageAdapter = new CategoryAdapter2(context, new CategoryAdapter2.CategoryListener(){

            @Override
            public void onCategoryDelete(int categoryId) {
                deleteCategoryList(categoryId);
            }

            @Override
            public void onCategorySort(int categoryId, float categorySort) {

                // A sort value of -1 means the move failed and shows a tip, -2 is ignored without
                // a message, and any other value is sent to the server.
                if(categorySort == -1){
                    ToastUtils.showShortToastRes(context, R.string.tip_move_failed);
                    return;
                }

                if(categorySort == -2){
                    return;
                }


                updateCategorySort(categoryId, categorySort);
            }

            @Override
            public void onCategoryUpdate(int categoryId, String categoryName, String categoryColor) {
                updateCategoryList(categoryId, categoryName, categoryColor);

            }
        });
        recyclerView.setAdapter(categoryListManageAdapter);


        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // If a cached list is stored under last_category_data_cache, it is parsed with
        // CategoryListRequest's own response handler so the list shows at once; the fetch below
        // then replaces it.
        String cachedList = PreferenceStore.getInstance().getString("last_category_data_cache");
        if(!TextUtils.isEmpty(cachedList))
            categoryListManageAdapter.setCategories((List<AlarmInfo>) new CategoryListRequest().getResponseHandler().fromJson(cachedList));
        apiGetCategoryList();
    }


}
