/*
 * Shows a dialog that lets the user pick a category from a list drawn by CategoryAdapter. The list
 * is filled only from the cached JSON preference when the dialog is created, and the refresh
 * button fetches it again from the server. Every choice goes to onCategorySelectListener, which
 * may be null, and then the dialog is dismissed. The outcomes are a chosen category, "don't
 * select", cancel, or a request to add a new category.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.task.adapter.CategoryAdapter;
import app.core.model.AlarmInfo;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.CategoryListRequest;
import app.util.ToastUtils;

import com.melvetro.list.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectDialog extends Dialog implements ResultCallback{

    private Context context;
    private onCategorySelectListener onCategorySelectListener;
    private CategoryAdapter categoryListAdapter;
    private RecyclerView recyclerView;
    /**
     * Passed unchanged to the adapter when it is built in onCreate.
     */
    private int currentViewSelectId;


    public CategorySelectDialog(@NonNull Context context, int currentViewSelectId, onCategorySelectListener onCategorySelectListener) {
        super(context);
        this.context = context;
        this.currentViewSelectId = currentViewSelectId;
        this.onCategorySelectListener = onCategorySelectListener;
    }

    /**
     * Sent only from the refresh button; opening the dialog does not hit the server.
     */
    private void apiGetCategoryList() {
        final CategoryListRequest request = new CategoryListRequest();
        ApiClient.send(request, this);
    }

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
            // Relies on the reply data being an ArrayList of AlarmInfo; the "refreshed" toast
            // appears only after a fetch the user asked for.
            categoryListAdapter.setCategories((ArrayList<AlarmInfo>) datas);
            ToastUtils.showShortToastRes(context, R.string.refreshed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_category_select);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);//外部点击取消

        recyclerView = findViewById(R.id.list_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adding or picking a category both notify the listener and then close the dialog.
        categoryListAdapter = new CategoryAdapter(context, currentViewSelectId, false,new CategoryAdapter.CategoryListener(){

            @Override
            public void onCategoryAdd() {
                if(onCategorySelectListener != null){
                    onCategorySelectListener.onGoAdd();
                }
                dismiss();
            }

            @Override
            public void onCategoryClick(AlarmInfo categoryInfo) {
                if(onCategorySelectListener != null){
                    onCategorySelectListener.onSelect(categoryInfo);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(categoryListAdapter);

        // Back presses and outside touches cancel the dialog, which reports onCancel; dismiss()
        // does not fire this listener, so the close button reports onCancel itself below and it is
        // never reported twice.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(onCategorySelectListener != null){
                    onCategorySelectListener.onCancel();
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCategorySelectListener != null){
                    onCategorySelectListener.onCancel();
                }
                dismiss();
            }
        });
        // "Don't select" is reported as onNotSelect, which is separate from cancel.
        findViewById(R.id.dont_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCategorySelectListener != null){
                    onCategorySelectListener.onNotSelect();
                }
                dismiss();
            }
        });
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                apiGetCategoryList();

            }
        });
        // If no cache is stored the list starts empty until the user taps refresh.
        String cachedList = PreferenceStore.getInstance().getString("last_category_data_cache");
        if(!TextUtils.isEmpty(cachedList))
            categoryListAdapter.setCategories((List<AlarmInfo>) new CategoryListRequest().getResponseHandler().fromJson(cachedList));
    }


    /**
     * Exactly one of these methods is called for each way the dialog closes through its own
     * controls.
     */
    public interface onCategorySelectListener{

        void onSelect(AlarmInfo categoryInfo);

        void onNotSelect();

        void onCancel();

        void onGoAdd();
    }
}
