/*
 * Provides a bottom-anchored search dialog that finds tasks as the user types and lists the
 * matches in a RecyclerView through TaskAdapter2. Each non-blank edit, an editor action or a
 * change to a listed task calls queryRepeatGroup. That method saves the keyword in
 * AppGlobals.currentAccount and asks TaskDBManager to search; the results come back as a message
 * to dbHandler, which loads them into the adapter. Actions on listed tasks are passed on to the
 * caller's TaskActionListener, and then the dialog either closes or repeats the search. When the
 * dialog is opened again, it restores the saved keyword and searches again.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppGlobals;
import app.task.adapter.TaskActionListener;
import app.task.adapter.TaskAdapter2;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;

import java.util.List;

public class SearchTaskDialog extends Dialog {
    private Context context;
    private TaskActionListener onTaskListListener;
    private FontEdit inputSearch;
    private View clearIcon;
    private RecyclerView recyclerView;
    private TaskAdapter2 searchTaskAdapter;
    /**
     * Message code that links a search request to its reply; the value passed to searchTaskByLike
     * must match the what checked in dbHandler.
     */
    private final int DB_SEARCH_TASK = 0;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the dialog, and result lists are applied on that thread; messages with any
     * other what are ignored.
     */
    private Handler dbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DB_SEARCH_TASK) {
                // msg.obj is cast without a check, so the search must post a List<Task> or this
                // throws ClassCastException when the list is used.
                searchTaskAdapter.setTasks((List<Task>) msg.obj, true);
            }
        }
    };

    public SearchTaskDialog(@NonNull Context context, TaskActionListener onTaskListListener) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.onTaskListListener = onTaskListListener;
    }

    /**
     * Posted on the search field with a 100 ms delay, so the keyboard toggle runs after onShow has
     * returned rather than inside it.
     */
    private void showSoftKeyBoard() {
        inputSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiHelper.toggleKeyboard(context);
            }
        }, 100);
    }

    /**
     * Repeats the search with the last saved keyword 300 ms later; the sign callbacks use it after
     * passing the change on, so the listed tasks are reloaded.
     */
    private void queryRepeatGroup() {
        inputSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryRepeatGroup(AppGlobals.currentAccount);
            }
        }, 300);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_task);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.from_bot_anim);
        setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        inputSearch = findViewById(R.id.search_input);
        clearIcon = findViewById(R.id.clear);
        // Focus is taken here so the field is the keyboard's target when showSoftKeyBoard runs.
        inputSearch.requestFocus();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        searchTaskAdapter = new TaskAdapter2(context);
        searchTaskAdapter.setListener(onSearchTaskListListener);
        recyclerView.setAdapter(searchTaskAdapter);
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or whitespace-only input only shows a toast; returning false leaves the
                // editor action unconsumed, so the default handling still runs.
                if (inputSearch.length() == 0 || inputSearch.getText().toString().trim().equals("")) {
                    ToastUtils.showShortToastRes(context, R.string.tip_cannot_empty);
                    return false;
                }
                // Searches even though afterTextChanged has usually searched the same text
                // already, so pressing the action key runs the query again.
                queryRepeatGroup(inputSearch.getText().toString().trim());
                return true;
            }
        });
        // Starts hidden; afterTextChanged shows it only while the field holds non-blank text.
        clearIcon.setVisibility(View.GONE);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only text hides the clear icon without searching, so the
                // list keeps its previous results.
                if (s.length() > 0 && !TextUtils.isEmpty(s.toString().trim())) {
                    clearIcon.setVisibility(View.VISIBLE);
                    queryRepeatGroup(s.toString().trim());
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the TextWatcher, which hides the icon; the result list
                // itself is not emptied.
                inputSearch.setText(null);
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showSoftKeyBoard();
            }
        });
        // Restore the last search keyword
        if (!TextUtils.isEmpty(AppGlobals.currentAccount)) {
            // Set after the TextWatcher is attached, so restoring the keyword also fires
            // afterTextChanged and runs that search again as the dialog opens.
            inputSearch.setText(AppGlobals.currentAccount);
            inputSearch.setSelection(inputSearch.length());
        }
    }

    /**
     * Registering a dismiss listener also drops every message queued on dbHandler, including
     * search results not yet delivered.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (dbHandler != null) {
            dbHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * onCreate runs inside the first super.show(), so the window attributes are changed
     * afterwards: full width, only as tall as the content, and no decor padding.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Sits between TaskAdapter2 and the caller's listener: each event is passed on only when the
     * caller's listener is non-null, then the dialog either closes or refreshes the search;
     * onTaskClick and onTaskSortChange do nothing here.
     */
    private TaskActionListener onSearchTaskListListener = new TaskActionListener() {
        @Override
        public void onDelete(Task task) {
            if (onTaskListListener != null) {
                onTaskListListener.onDelete(task);
            }
            dismiss();
        }

        @Override
        public void onTomatoLink(Task task) {
            if (onTaskListListener != null) {
                onTaskListListener.onTomatoLink(task);
            }
            dismiss();
        }

        @Override
        public void onTaskClick(String keyword) {

        }

        @Override
        public void onTaskSign(Task task, TextView infoTask, CheckBox signBox) {
            if (onTaskListListener != null) {
                onTaskListListener.onTaskSign(task, infoTask, signBox);
            }
            queryRepeatGroup();
        }

        @Override
        public void onTaskSearchClick(String schName, long gid) {
            // Unlike onDelete and onTomatoLink, this dismisses before passing the event on, so the
            // caller acts after the dialog has started closing.
            dismiss();
            if (onTaskListListener != null) {
                onTaskListListener.onTaskSearchClick(schName, gid);
            }
        }

        @Override
        public void onSubTaskSign(Task task, String subTaskSummary, boolean newState) {
            if (onTaskListListener != null) {
                onTaskListListener.onSubTaskSign(task, subTaskSummary, newState);
            }
            queryRepeatGroup();
        }

        @Override
        public void onTaskSortChange(long updateBeforeTaskId, float newSort, Task updateAfterTask) {

        }
    };

    private void queryRepeatGroup(String searchStr) {
        // The keyword is saved before querying; the no-argument overload and the restore in
        // onCreate both read it back.
        AppGlobals.currentAccount = searchStr;
        Logger.logInfo(getClass(), "queryRepeatGroup " + searchStr);
        // The result arrives later as a DB_SEARCH_TASK message to dbHandler, not as a return
        // value.
        TaskDBManager.instance().searchTaskByLike(dbHandler, DB_SEARCH_TASK, searchStr);
    }
}
