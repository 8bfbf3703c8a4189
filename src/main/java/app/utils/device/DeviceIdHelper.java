package app.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.common.core.AppContext;

/**
 * Device ids for the SDKs; they are read only after the user agreed to the privacy terms.
 */
public class DeviceIdHelper {

    private static boolean privacyAgreed;
    private static String androidId;

    public interface OnIdsReadyListener {
        void onIdsReady(String androidId);
    }

    public static void setPrivacyAgreed(boolean agreed, OnIdsReadyListener listener) {
        privacyAgreed = agreed;
        if (agreed && listener != null) {
            listener.onIdsReady(getAndroidId());
        }
    }

    /**
     * "" before the consent or when the system has none.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (!privacyAgreed) {
            return "";
        }
        if (androidId == null) {
            Context context = AppContext.getContext();
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = id == null ? "" : id;
        }
        return androidId;
    }
}
