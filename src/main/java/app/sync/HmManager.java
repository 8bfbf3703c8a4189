package app.sync;

import android.content.Context;

import app.core.PreferenceStore;

/**
 * Bridge to a paired watch: the day's task list is sent to it after a sync. The watch link is a
 * device's; with no watch paired (as here) every send ends in onNoneDevice and the watch reports
 * offline.
 */
public class HmManager {

    private static final HmManager INSTANCE = new HmManager();

    public interface SendListener {
        void onSendResult(int result);

        void onSendError(String error);

        void onSendProgress(long progress);

        void onNoneDevice();
    }

    public interface OnlineListener {
        void online(boolean online, int code);

        void onFailure(String error);
    }

    public static HmManager getInstance() {
        return INSTANCE;
    }

    /** The user allowed the watch link in the settings. */
    public static boolean hasPermission() {
        return PreferenceStore.getInstance().getBooleanOrFalse(PreferenceStore.HM_PERMISSION_MANAGE_GAIN);
    }

    public void sendMessage(Context context, String message, SendListener listener) {
        listener.onNoneDevice();
    }

    public void checkOnline(Context context, OnlineListener listener) {
        listener.online(false, 0);
    }
}
