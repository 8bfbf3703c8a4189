/*
 * Shows one task's details, lets the user tick its subtasks, and shares, edits or deletes the
 * task. The task id arrives as an argument and is kept in taskInfo; performDataRequest loads the
 * task through the presenter, and bindTask fills the title, time, description, subtasks,
 * completion icon and user row. Each change (subtask toggle, edit dialog, deletion) calls
 * reportShare to notify listeners and then reloads the task or closes the page. Sharing may first
 * back up unsynced records before opening the share target. One loading dialog is reused by the
 * delete, login and share flows.
 */
package app.task.detail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseFragment;
import app.common.base.util.ListUtils;
import app.common.base.util.ResourceUtils;
import com.app.core.util.SpanBuilder;
import com.app.core.util.ViewUtils;
import app.base.BundleBuilder;
import app.framework.lib.share.WxShareHelper;
import app.framework.lib.util.ActivityUtils;
import app.util.ToastUtils;
import app.core.PreferenceStore;
import com.app.core.listener.DeleteListener;
import app.sync.TaskDbRequester;
import sync.service.LocalDataSyncService;
import app.core.model.SubTask;
import app.backup.sync.BackUpManager;
import com.melvetro.list.moudle.user.backup.interfaces.BatchBackUpCallback;
import app.util.BitmapUtils;
import app.util.DateUtils;
import app.util.Logger;
import app.util.SubtaskUtils;
import app.util.UiHelper;
import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.TaskDetailDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drarorix.df.DFApp;
import com.melvetro.list.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailFragment extends BaseFragment {

    /**
     * Built once per instance from the creation time in milliseconds plus the class's simple name,
     * and passed to notifyFragment in reportShare.
     */
    public String tag = String.valueOf(System.currentTimeMillis()) + getClass().getSimpleName();

    private static final String LOG_TAG = "TaskDetailFragment";

    private static final String ARG_TASK_INFO = "taskInfo";

    /**
     * Filled in onInitializeView with exactly 15 holders in the order sub_0 to sub_14;
     * bindSubtasks indexes them 0 to 14, so the list index equals the row index and the subtask
     * index.
     */
    private List<SubtaskHolder> subtaskHolders = new ArrayList<>();

    /**
     * Created in onInitializeView; every query, update and delete goes through it, so none of them
     * may run before the view is initialised.
     */
    private TaskDbRequester presenter;
    /**
     * Task id from the arguments, used to load the task, to open the edit dialog, and as the
     * default schedule id when sharing.
     */
    private String taskInfo;
    /**
     * Last task bound by bindTask; it stays null until the first query returns a task.
     */
    private Task task;
    private TaskDetailDialog detailDialog;

    private ImageView userPhotoView;
    private TextView titleView;
    private TextView timeView;
    private TextView descView;
    private View subtaskLayout;
    private View subtaskDivider;
    private TextView userInfoView;
    private View userLayout;
    private View finishIcon;
    private View shareView;

    /**
     * Each holder keeps the row, the clickable area around its checkbox, the checkbox and the text
     * view, so bindSubtasks can refill rows without further lookups.
     */
    private SubtaskHolder createSubtaskHolder(View view) {
        SubtaskHolder subtaskHolder = new SubtaskHolder();
        subtaskHolder.itemView = view;
        subtaskHolder.checkboxLayout = view.findViewById(R.id.sub_checkbox_layout);
        subtaskHolder.checkBox = view.findViewById(R.id.sub_checkbox);
        subtaskHolder.contentText = view.findViewById(R.id.sub_content);
        return subtaskHolder;
    }

    /**
     * When the presenter reports success, listeners are notified and the page closes; nothing runs
     * on failure.
     */
    private void deleteTask() {
        presenter.deleteTask2(task, new TaskDbRequester.DeleteListener() {
            @Override
            public void deleteSuccess() {
                reportShare();
                finish();
            }
        });
    }

    /**
     * The query result goes straight to bindTask, which ignores null, so a missing task leaves the
     * views as they were.
     */
    private void loadTask(String id) {
        presenter.queryTaskById(id, new TaskDbRequester.TaskQueryListener() {
            @Override
            public void queryTask(Task task) {
                bindTask(task);
            }
        });
    }

    private CharSequence buildTimeText(Task task) {
        if (task == null) {
            return "";
        }
        if (task.getTodoTime() == 0 && task.getReminderTime() == 0) {
            return "";
        } else if (task.getTodoTime() == 0) {
            return new SpanBuilder()
                    .append(DateUtils.formatHourMinute(task.getReminderTime()), 15, "#666666")
                    .build();

        } else if (task.getReminderTime() == 0) {
            return new SpanBuilder()
                    .append(DateUtils.formatDisplayDate(task.getTodoTime(), task.isStandbyBoolean1()), 15, task.getTodoTime() < DateUtils.getDayStartMillis(System.currentTimeMillis()) ? "#fc6260" : "#666666")
                    .build();
        } else {
            // One color is computed here so that the date, the separator and the time all share
            // it.
            String color = task.getTodoTime() < DateUtils.getDayStartMillis(System.currentTimeMillis()) ? "#fc6260" : "#666666";
            return new SpanBuilder()
                    .append(DateUtils.formatDisplayDate(task.getTodoTime(), task.isStandbyBoolean1()), 15, color)
                    .append("，", 15, color)
                    .append(DateUtils.formatHourMinute(task.getReminderTime()), 15, color)
                    .build();
        }
    }

    /**
     * Stores the task first, because reportShare, shareTask and the subtask listeners read
     * this.task later.
     */
    private void bindTask(Task task) {
        if (task == null) {
            return;
        }
        this.task = task;
        ViewUtils.setText(titleView, task.getTaskContent());
        ViewUtils.setSpanText(timeView, buildTimeText(task));
        ViewUtils.setVisibility(TextUtils.isEmpty(buildTimeText(task)) ? View.GONE : View.VISIBLE, timeView);
        ViewUtils.setText(descView, task.getTaskDescribe());
        ViewUtils.setVisibility(TextUtils.isEmpty(task.getTaskDescribe()) ? View.GONE : View.VISIBLE, descView);
        // Subtasks are stored as a string in standbyStr2 and parsed by SubtaskUtils.
        bindSubtasks(task, task.getStandbyStr2());
        ViewUtils.setVisibility(this.task.isComplete() ? View.VISIBLE : View.GONE, finishIcon);
        refreshUserInfo();
    }

    /**
     * An empty or unparsable list hides the whole subtask block. Otherwise only the first 15
     * subtasks get rows; rows past the list's end are hidden, and any subtask beyond the fifteenth
     * is not shown.
     */
    private void bindSubtasks(Task task, String taskSubtasks) {
        List<SubTask> subTasks = SubtaskUtils.parseSubtasks(taskSubtasks);
        if (!ListUtils.isNotEmpty(subTasks)) {
            ViewUtils.setVisibility(View.GONE, subtaskDivider, subtaskLayout);
            return;
        }
        ViewUtils.setVisibility(View.VISIBLE, subtaskDivider, subtaskLayout);
        for (int i = 0; i < 15; i++) {
            SubtaskHolder subtaskHolder = subtaskHolders.get(i);
            if (subTasks.size() > i) {
                subtaskHolder.itemView.setVisibility(View.VISIBLE);
                // A completed task shows every subtask ticked, grey and struck through, whatever
                // each subtask's own flag says.
                if (task.isComplete() || subTasks.get(i).isComplete()) {
                    subtaskHolder.checkBox.setChecked(true);
                    subtaskHolder.contentText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                    UiHelper.addStrikeThrough(subtaskHolder.contentText);
                } else {
                    subtaskHolder.checkBox.setChecked(false);
                    subtaskHolder.contentText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                    UiHelper.removeStrikeThrough(subtaskHolder.contentText);
                }
                subtaskHolder.contentText.setText(subTasks.get(i).getSubtaskContent());
                // The row index and the checkbox are stored as tags on the click area, so the
                // shared listener code can find which subtask was tapped.
                subtaskHolder.checkboxLayout.setTag(i);
                subtaskHolder.checkboxLayout.setTag(R.string.tag_key, subtaskHolder.checkBox);
                subtaskHolder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int taskPosition = (int) v.getTag();
                        final CheckBox checkBox = (CheckBox) v.getTag(R.string.tag_key);
                        // Re-parses the string captured at bind time. After each update the task
                        // is reloaded and rebound, which installs new listeners holding the stored
                        // string.
                        final List<SubTask> subTasks = SubtaskUtils.parseSubtasks(taskSubtasks);
                        // The checkbox still shows the old state, so its negation is the new
                        // completion value for this subtask.
                        subTasks.get(taskPosition).setComplete(!checkBox.isChecked());
                        String subTaskJson = SubtaskUtils.subtasksToMarkdown(subTasks);
                        // The whole task is marked complete only when the preference allows it,
                        // the task is not yet complete, this tap completes the subtask, and all
                        // subtasks are now done. Example: three subtasks with two done, and the
                        // third is tapped while unchecked, gives true.
                        boolean needSubTaskToTask = PreferenceStore.getInstance().getBooleanOrTrue("set_taskcom_when_subcom") && !task.isComplete() && !checkBox.isChecked() && SubtaskUtils.allSubtasksDone(subTasks);
                        Logger.logInfo(SubtaskUtils.class, "subtask onClick setTaskComplete " + needSubTaskToTask);
                        updateSubtaskCompletion(task, subTaskJson, needSubTaskToTask);
                        // The box is flipped right away, without waiting for the database; the
                        // reload that follows the update redraws every row from stored data.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            } else {
                subtaskHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logged out hides the user row. Logged in shows the name and either the themed default
     * picture, when there is no activity or no header URL, or the picture loaded by Glide.
     */
    private void refreshUserInfo() {
        if (UserHelper.isLoggedIn()) {
            ViewUtils.setText(userInfoView, UserHelper.getShowUserName());
            if (getActivity() == null || TextUtils.isEmpty(UserHelper.getUserHeaderUrl())) {
                if (userPhotoView != null)
                    userPhotoView.setImageDrawable(UiHelper.getThemeDrawable(R.attr.detail_user_default));
            } else {
                // Glide calls onResourceReady later, so the view is checked for null again before
                // use.
                Glide.with(getActivity()).load(UserHelper.getUserHeaderUrl()).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        if (userPhotoView != null) {
                            userPhotoView.setImageDrawable(drawable);
                        }
                    }
                });
            }
            ViewUtils.setVisibility(View.VISIBLE, userLayout);
        } else {
            ViewUtils.setVisibility(View.GONE, userLayout);
        }
    }

    /**
     * A null task does nothing. On success, listeners are notified and the task is reloaded by id,
     * so the screen shows the stored subtasks and completion state.
     */
    private void updateSubtaskCompletion(final Task task, String subtaskJson, boolean setTaskComplete) {
        if (task == null) {
            return;
        }
        presenter.updateSubTask2(task.getTaskId(), subtaskJson, setTaskComplete, new TaskDbRequester.SubTaskListener() {
            @Override
            public void updateCom() {
                reportShare();
                loadTask(task.getTaskId());
            }
        });
    }

    /**
     * The tag update is sent only when task is bound, because the tag id is read from it.
     */
    private void reportShare() {
        // The fragment notice is sent every time, whether or not a task is bound.
        LocalDataSyncService.INSTANCE.notifyFragment(tag);
        if (task != null) {
            LocalDataSyncService.INSTANCE.notifyTagUpdate(task.getTagId());
        }
    }

    /**
     * The schedule id defaults to the argument id and is replaced by standbyStr1 when that is
     * non-empty and not the literal text "null". When the database counts zero unsynced records
     * for this user and id, the share opens at once; otherwise a backup runs first and its
     * callbacks open the share.
     */
    private void shareTask() {
        if (task == null) {
            return;
        }
        String scheduleId = this.taskInfo;
        if (!TextUtils.isEmpty(task.getStandbyStr1()) && !TextUtils.equals(task.getStandbyStr1(), "null")) {
            scheduleId = task.getStandbyStr1();
        }
        final String finalScheduleId = scheduleId;
        if (TaskDBManager.instance().countRecordsUnSyncSucById(UserHelper.getUserId(), finalScheduleId) == 0) {
            openListDetailPage(finalScheduleId);
        } else {//存在未同步成功的任务时，直接上传再分享
            // BackUpManager answers on its worker thread: onNotLogin when signed out, onSuccess or
            // onRetry per uploaded record, onFinish when there was nothing to upload.
            BatchBackUpCallback listener = new BatchBackUpCallback() {

                // Several records can each report onSuccess; this flag, read and set on the UI
                // thread, makes only the first one open the share.
                private boolean pageOpened;

                @Override
                public void onNotLogin() {
                    runOnUiThreadIfAttached(() -> {
                        dismissLoadingDialog();
                        UserHelper.login(null);
                    });
                }

                @Override
                public void onRetry() {
                    runOnUiThreadIfAttached(() -> {
                        dismissLoadingDialog();
                        // A retry ends the share attempt with a toast; nothing is opened.
                        ToastUtils.showShort("分享失败1");
                    });
                }

                @Override
                public void onFinish() {
                    runOnUiThreadIfAttached(() -> {
                        dismissLoadingDialog();
                        openListDetailPage(finalScheduleId);
                    });
                }

                @Override
                public void onSuccess() {
                    runOnUiThreadIfAttached(() -> {
                        dismissLoadingDialog();
                        if (pageOpened) {
                            return;
                        }
                        pageOpened = true;
                        openListDetailPage(finalScheduleId);
                    });
                }
            };
            // Shown before the backup starts, so every callback path can dismiss it.
            showLoadingDialog("正在分享...");
            BackUpManager.INSTANCE.backupTaskBySchId(finalScheduleId, listener);
        }
    }

    private void openListDetailPage(String scheduleId) {
        String token = UserHelper.getUserId();
        String path = "pages/listDetail/listDetail?uuid=" + token + "&schId=" + scheduleId + "&day_value=" + task.getTodoTime();
        WxShareHelper.shareMiniProgram(getActivity(), path, BitmapUtils.captureViewWithPadding(shareView));
    }

    /**
     * After the fragment is detached getActivity returns null and the action is dropped, so late
     * backup callbacks do not touch dead views.
     */
    private void runOnUiThreadIfAttached(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }


    /**
     * Starts through the application context, with the id placed in the bundle under
     * ARG_TASK_INFO, which onHandleArguments reads back.
     */
    public static void startTaskDetail(final String taskInfo) {
        FragmentContainerActivity.start(DFApp.context, TaskDetailFragment.class, false, BundleBuilder.create().putString(ARG_TASK_INFO, taskInfo).getBundle());
    }

    /**
     * Uses the shared dialog, so showLoadingDialog must have created it first.
     */
    public void updateLoadingText(String text) {
        loadingDialog.setMessage(text);
    }

    /**
     * The page's two menu entries (the edit and delete buttons of its top bar).
     */
    public void onMenuItemClick(int menuId) {
        // Menu id 3 opens the edit dialog for the argument id, with the soft keyboard flag false;
        // id 2 asks for confirmation and deletes the bound task.
        if (menuId == 3) {
            showTaskDetailDialog(taskInfo, false);
        } else if (menuId == 2) {
            UiHelper.showDeleteTaskDialog(getContext(), presenter, task, new DeleteListener() {
                @Override
                public void deleteStart() {
                    // This sets the text of the shared dialog, so it replaces any earlier share or
                    // sync message.
                    showLoadingDialog("正在删除...");
                }

                @Override
                public void deleteSuccess(boolean isHasOtherDay) {
                    // The loading dialog is dismissed here in both cases, and the page then
                    // notifies listeners and closes.
                    dismissLoadingDialog();
                    reportShare();
                    finish();
                }
            });
        }
    }

    /**
     * Created on first use by showLoadingDialog and reused afterwards; it stays null until then.
     */
    private LoadingDialog loadingDialog;

    /**
     * Null-safe, because the login and backup callbacks may dismiss before any dialog was shown.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        // Read before the view is built, so performDataRequest and the menus see the id.
        taskInfo = arguments.getString(ARG_TASK_INFO);
    }

    @Override
    public void onInitializeView(View mainContainer) {
        super.onInitializeView(mainContainer);
        // Created before any click listener is set, since the listeners call into it.
        presenter = new TaskDbRequester();
        titleView = mainContainer.findViewById(R.id.tv_title);
        timeView = mainContainer.findViewById(R.id.tv_time);
        descView = mainContainer.findViewById(R.id.tv_desc);
        subtaskLayout = mainContainer.findViewById(R.id.subtask_layout);
        subtaskDivider = mainContainer.findViewById(R.id.sub_task_divider);
        // The order of these 15 calls sets the holder index that bindSubtasks relies on.
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_0)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_1)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_2)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_3)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_4)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_5)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_6)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_7)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_8)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_9)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_10)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_11)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_12)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_13)));
        subtaskHolders.add(createSubtaskHolder(mainContainer.findViewById(R.id.sub_14)));
        userInfoView = mainContainer.findViewById(R.id.tv_user_info);
        userLayout = mainContainer.findViewById(R.id.user_layout);
        userPhotoView = mainContainer.findViewById(R.id.tv_user_photo);
        finishIcon = mainContainer.findViewById(R.id.iv_finish);
        shareView = mainContainer.findViewById(R.id.share_view);
        // Edit and delete go through onMenuItemClick with ids 3 and 2.
        ViewUtils.setOnClickListener(mainContainer, R.id.menu_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(3);
            }
        });
        ViewUtils.setOnClickListener(mainContainer, R.id.menu_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(2);
            }
        });
        ViewUtils.setOnClickListener(mainContainer, R.id.menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A logged-in user shares at once. Otherwise login starts, and each login callback runs
        // only while the activity is alive, moving its work to the UI thread.
        ViewUtils.setOnClickListener(mainContainer, R.id.rl_share_to_wx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserHelper.isLoggedIn()) {
                    UserHelper.login(new UserHelper.UserLoginCallback() {
                        @Override
                        public void onSuccess() {
                            if (ActivityUtils.isActivityAlive(getActivity())) {
                            } else {
                                return;
                            }
                            // The posted lambda calls getActivity again; the activity was checked
                            // just before.
                            getActivity().runOnUiThread(() -> onSuccess2());
                        }

                        private void onSuccess2() {
                            dismissLoadingDialog();
                            ToastUtils.showShort("登录成功");
                            refreshUserInfo();
                            // After the user info refreshes, sharing waits 100 ms on the main
                            // looper instead of starting in the same pass.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shareTask();
                                }
                            }, 100);
                        }

                        @Override
                        public void onFail() {
                            if (ActivityUtils.isActivityAlive(getActivity())) {
                            } else {
                                return;
                            }
                            getActivity().runOnUiThread(() -> onFail2());
                        }

                        private void onFail2() {
                            dismissLoadingDialog();
                            ToastUtils.showShort("登录失败");
                        }

                        @Override
                        public void onStart2() {
                            if (ActivityUtils.isActivityAlive(getActivity())) {
                            } else {
                                return;
                            }
                            getActivity().runOnUiThread(() -> onStart22());
                        }

                        private void onStart22() {
                            showLoadingDialog("同步数据中...");
                        }

                        @Override
                        public void onProgress2(int progress) {
                            if (ActivityUtils.isActivityAlive(getActivity())) {
                            } else {
                                return;
                            }
                            getActivity().runOnUiThread(() -> onProgress22(progress));
                        }

                        private void onProgress22(int progress) {
                            // Each progress report reuses the dialog and only changes its text, as
                            // a showing dialog is not shown again.
                            showLoadingDialog("同步进度" + progress + "%");
                        }
                    });
                } else {
                    shareTask();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the edit dialog is still open on return to this page, its soft keyboard is asked
        // for again.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.showSoftKeyBoard();
        }
    }

    @Override
    public int provideContentView() {
        return R.layout.fragment_task_detail;
    }

    @Override
    public void performDataRequest() {
        super.performDataRequest();
        // Runs the first load with the argument id; bindTask fills the views when the query
        // returns.
        loadTask(taskInfo);
    }

    public void showLoadingDialog(String loadingText) {
        // The dialog is created once; each call sets its text.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity(), TextUtils.isEmpty(loadingText) ? "加载中..." : loadingText);
        // A later call (the sync progress) shows its own text.
        if (!TextUtils.isEmpty(loadingText))
            loadingDialog.updateMessage(loadingText);
        // A dialog that is already showing keeps its new text and is not shown again.
        if (loadingDialog.isShowing())
            return;
        // Back presses and outside touches cannot close it; only dismissLoadingDialog does.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Any open edit dialog is dismissed first, so only one is kept and detailDialog always refers
     * to the current one.
     */
    public void showTaskDetailDialog(String schId, boolean showSoftKeyBroadDirect) {
        if (detailDialog != null && detailDialog.isShowing()) {
            Logger.logInfo(TaskDetailFragment.class, "openTaskDetailActy taskDetailDialog.isShowing = " + detailDialog.isShowing() + "  dismiss");
            detailDialog.dismiss();
        }
        detailDialog = new TaskDetailDialog(getActivity(), schId, showSoftKeyBroadDirect, new TaskDetailDialog.OnTaskDetailListener() {
            @Override
            public void onDismiss(boolean needUpdateTaskList, boolean needSync, boolean isDeleteTask) {
                Logger.logInfo(TaskDetailFragment.class, "onDismiss  needUpdateTaskList:" + needUpdateTaskList + "  needSync:" + needSync + "  deleteTask:" + isDeleteTask);
                // Reloads by the argument id after listeners are notified, so the page shows the
                // edited task.
                if (needUpdateTaskList) {
                    TaskDetailFragment.this.reportShare();
                    TaskDetailFragment.this.loadTask(taskInfo);
                }

                // A task deleted from inside the dialog closes this page as well.
                if (isDeleteTask) {
                    TaskDetailFragment.this.finish();
                }
            }
        });
        detailDialog.show();
    }

    /**
     * Rows are made only through createSubtaskHolder; the private constructor still lets the outer
     * class create them.
     */
    public static class SubtaskHolder {
        public View itemView;
        public View checkboxLayout;
        public CheckBox checkBox;
        public FontTextView contentText;

        private SubtaskHolder() {

        }
    }
}
