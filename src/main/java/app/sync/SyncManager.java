/*
 * Runs a pull-then-push sync of tasks between the local database and the server, and uploads
 * pending tomato records on a separate request. Server replies come back through Success and
 * Failed, routed by URL string. Database steps are handed to TaskDBManager along with the handler
 * and a message code, and the handler's branch for each code picks the next step. The context and
 * listener fields are shared by every stage and replaced on each startSync, so a run reports to
 * whichever listener was set last.
 */
package app.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.core.PreferenceStore;
import app.core.model.ServerTask;
import app.core.model.TaskResult;
import app.core.model.TomatoResult;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.GetCurrentVersionRequest;
import app.todo.request.SyncGetDataRequest;
import app.todo.request.SyncPushDataRequest;
import app.todo.request.SyncTomatoRequest;
import app.util.Logger;
import app.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.db.Tomato;
import com.melvetro.list.moudle.user.UserHelper;

import java.util.List;

/**
 * 同步流程：
 * 1. 调用接口获取服务器最新的数据版本号
 * 2. 对比本地版本号，如果本地版本号-服务器版本号小于0，就同步数据下来
 * 3. 查询本地需要同步到服务器的数据，有数据则上传到服务器
 */
public class SyncManager implements ResultCallback {

    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully constructed instance,
     * not a half-published reference.
     */
    private static volatile SyncManager instance = null;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static SyncManager getInstance() {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }

    public SyncManager() {
    }

    /**
     * Callbacks for one run: start comes first, from startSync. syncFailed ends a run when the
     * version, download or push request fails, and syncSuccess ends it after a push succeeds or
     * when nothing is pending. Tomato upload results never reach this listener.
     */
    public interface SyncListener {

        /**
         * 开始同步
         */
        void start();

        /**
         * 首次同步时，同步的数据量超过500条
         */
        void firstSyncGetLargeData();

        /**
         * 获取数据成功
         */
        void syncGetDataSuccess();

        /**
         * 同步成功
         */
        void syncSuccess();

        void syncFailed();
    }

    private SyncListener listener;

    private Context context;
    /**
     * Message codes the handler switches on; they must stay distinct so each reply reaches the
     * right step.
     */
    private final int MSG_PULL = 16;
    private final int MSG_HANDLE = 18;
    private final int MSG_LOAD_TASKS = 17;

    /**
     * The tomato upload does not wait for, or depend on, the version request; the tomato query
     * runs on the caller's thread before this method returns.
     */
    public void startSync(Context context, SyncListener listener) {
        this.context = context;
        this.listener = listener;
        if (listener != null) {
            listener.start();
        }
        ApiClient.send(new GetCurrentVersionRequest(context), this);
        // 番茄钟记录单独上传，服务器应答成功的置为sync
        List<Tomato> tomatoes = AppDatabase.getInstance(context).tomatoDao().queryNeedSyncTomato(UserHelper.getUserId());
        if (!tomatoes.isEmpty()) {
            ApiClient.send(new SyncTomatoRequest(context, JSON.toJSONString(tomatoes)), this);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: arg1 120 and arg2 100 give count 20 and a download of 20; equal versions,
            // or a local version ahead of the server, go straight to the upload check.
            if (msg.what == MSG_PULL) {
                int serverVersion = msg.arg1;
                int localVersion = msg.arg2;
                if (localVersion < serverVersion) {
                    int count = serverVersion - localVersion;
                    Logger.logInfo(SyncManager.class, "【同步流程2】从服务器拉取" + count + "条新数据");
                    requestDownload(count);
                } else {
                    Logger.logInfo(SyncManager.class, "【同步流程2】暂时没有需要同步下载的新事件");
                    queryPendingTasks();
                }
            } else if (msg.what == MSG_HANDLE) {
                // The first download after login (the whole list) is done; later ones ask for the
                // versions since the local one. clearUserData sets the flag back at logout.
                PreferenceStore.getInstance().putBoolean2(PreferenceStore.IS_FIRST_SYNC, false);
                if (listener != null) {
                    listener.syncGetDataSuccess();
                }
                queryPendingTasks();
            } else if (msg.what == MSG_LOAD_TASKS) {
                // obj is expected to hold the pending tasks as a JSON string, or null when none
                // are pending; null ends the run as a success without a push.
                String json = (String) msg.obj;
                if (json != null) {
                    pushData(json);
                } else {
                    Logger.logInfo(SyncManager.class, "【同步流程3】暂时没有需要同步上传的事件");
                    if (listener != null) {
                        listener.syncSuccess();
                    }
                }
            }
        }
    };

    private void handleCurrentVersion(int serverVersion) {
        TaskDBManager.instance().sync1DataHandle(handler, MSG_PULL, serverVersion);
    }

    /**
     * 请求下载数据
     * @param count
     */
    private void requestDownload(int count) {
        boolean isFirstSync = PreferenceStore.getInstance().getBooleanOrTrue("is_first_sync");
        // This is a warning only, and the download is still requested. A missing "is_first_sync"
        // key counts as a first sync; the first download handled sets it false.
        if (count > 500 && isFirstSync) {
            if (listener != null) {
                listener.firstSyncGetLargeData();
            }
        }
        ApiClient.send(new SyncGetDataRequest(context, count, isFirstSync), this);
    }

    /**
     * 处理下载到的数据
     * @param serverTasks
     */
    private void handleDownloadedData(List<ServerTask> serverTasks) {
        // Passes MSG_HANDLE, the code whose branch marks the first sync done and moves on to the
        // upload check.
        TaskDBManager.instance().sync2DataHandle(handler, MSG_HANDLE, serverTasks);

    }

    /**
     * 查询本地
     */
    private void queryPendingTasks() {
        TaskDBManager.instance().sync2GetNeedTaskList(handler, MSG_LOAD_TASKS);
    }

    private void pushData(String json) {
        ApiClient.send(new SyncPushDataRequest(context, json), this);
    }

    /**
     * 处理上传数据后的结果
     * @param taskResults
     */
    private void handleUploadedData(List<TaskResult> taskResults) {
        // No handler is passed here, so nothing waits on this step: Success reports syncSuccess
        // right after the call returns.
        TaskDBManager.instance().sync3DataHandle(taskResults);
    }

    /**
     * Failures of the three sync requests end the run through syncFailed with no toast; any other
     * URL, syncTomato included, shows a toast unless code is -1. Example: code 500 with des
     * "timeout" shows "timeout (500)".
     */
    @Override
    public void Failed(String url, int code, String des) {
        if (url.equals("todoList/getCurrentVersion")) {
            if (listener != null) {
                listener.syncFailed();
            }
        } else if (url.equals("todoList/syncGetData")) {
            if (listener != null) {
                listener.syncFailed();
            }
        } else if (url.equals("todoList/syncPushData")) {
            if (listener != null) {
                listener.syncFailed();
            }
        } else if (code != -1) {
            ToastUtils.showShortToast(context, des + " (" + code + ")");
        }
    }

    @Override
    public void Success(String url, Object result) {
        if (url.equals("todoList/getCurrentVersion")) {
            // The version reply is cast to Integer and unboxed, so it must not be null.
            handleCurrentVersion((Integer) result);
        } else if (url.equals("todoList/syncGetData")) {
            handleDownloadedData((List<ServerTask>)result);
        } else if (url.equals("todoList/syncPushData")) {
            handleUploadedData((List<TaskResult>)result);
            if (listener != null) {
                listener.syncSuccess();
            }
        } else if (url.equals("todoList/syncTomato")) {
            // Only records the server reports as succeeded are marked "sync" for the current user;
            // the rest keep their stored status.
            for (TomatoResult tomatoResult : (List<TomatoResult>) result) {
                if (tomatoResult.getSucceed()) {
                    AppDatabase.getInstance(context).tomatoDao().updateTomatoStatus(tomatoResult.getTomatoId(), "sync", UserHelper.getUserId());
                }
            }
        }
    }
}
