package lib.framework.permission;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import lib.framework.permission.callback.PermissionCallback;

/**
 * Asks for runtime permissions through a headless fragment, so the answer comes back without the
 * activity forwarding onRequestPermissionsResult.
 */
public class PermissionHelper {

    private static final String TAG = "permission_helper_fragment";
    private static final int REQUEST_CODE = 0x5A1;

    private final FragmentActivity activity;
    private final String[] permissions;

    private PermissionHelper(FragmentActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public static PermissionHelper with(FragmentActivity activity, String... permissions) {
        return new PermissionHelper(activity, permissions);
    }

    /**
     * Already granted (or below Android 6): the callback runs at once. Otherwise the system asks.
     */
    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            if (callback != null) {
                callback.onPermissionsGranted(toList(permissions));
            }
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.granted = toList(permissions);
        fragment.granted.removeAll(missing);
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(fragment.permissions, REQUEST_CODE);
    }

    private static List<String> toList(String[] array) {
        List<String> list = new ArrayList<>();
        for (String s : array) {
            list.add(s);
        }
        return list;
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        List<String> granted;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            List<String> permanentlyDenied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                    if (!shouldShowRequestPermissionRationale(perms[i])) {
                        permanentlyDenied.add(perms[i]);
                    }
                }
            }
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback == null) {
                return;
            }
            if (denied.isEmpty()) {
                callback.onPermissionsGranted(granted);
            } else {
                callback.onPermissionsDenied(denied, permanentlyDenied);
            }
        }
    }
}
