/*
 * with only stores the context and permissions; all checking happens in request. If nothing is
 * missing, request reports every permission granted at once. Otherwise it needs a FragmentActivity
 * reachable through the context's wrapper chain, and only the missing permissions are handed to
 * RequestFragment. That fragment asks the system, sorts the answers, removes itself and calls
 * back. Without an activity, the missing permissions are reported denied with an empty
 * deniedForever list.
 */
package app.support.permission;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.support.permission.callback.PermissionCallback;

/**
 * Runtime permission request: PermissionRequest.with(context, permissions).request(callback).
 * Permissions already held are reported granted at once; the others are asked for through a
 * headless fragment of the context's FragmentActivity, which reports the user's answer.
 */
public class PermissionRequest {
    private static final String FRAGMENT_TAG = "app.support.permission.request";
    /**
     * The fragment matches this code in onRequestPermissionsResult and ignores results carrying
     * any other code.
     */
    private static final int REQUEST_CODE = 0x5e1;

    private final Context context;
    private final String[] permissions;

    private PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public static PermissionRequest with(Context context, String... permissions) {
        return new PermissionRequest(context, permissions);
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                // Passes the whole requested array, since every entry passed the check above.
                callback.onPermissionsGranted(Arrays.asList(permissions));
            }
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            // No screen to ask from: report the missing ones as denied.
            if (callback != null) {
                callback.onPermissionsDenied(missing, new ArrayList<String>());
            }
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        // commitNowAllowingStateLoss runs the transaction immediately, so the fragment's onCreate,
        // and with it the system prompt, starts before request returns. Allowing state loss keeps
        // a call made after onSaveInstanceState from throwing.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    private static FragmentActivity findActivity(Context context) {
        // Walks down getBaseContext until a FragmentActivity turns up, and returns null once the
        // chain reaches a context that is not a wrapper. For example, a ContextThemeWrapper around
        // an activity resolves to that activity on the second step.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Asks once when attached, reports the answer, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system without its request: nothing to report.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                // An index past the end of grantResults counts as denied. This also covers the
                // empty arrays the system delivers when the request is interrupted.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                    // After a denial, false from shouldShowRequestPermissionRationale means the
                    // system will not prompt again. Such a permission goes into deniedForever as
                    // well as staying in denied.
                    if (!shouldShowRequestPermissionRationale(perms[i])) {
                        deniedForever.add(perms[i]);
                    }
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            // An empty perms array, as from an interrupted request, takes the denied branch with
            // two empty lists rather than reporting a grant.
            if (denied.isEmpty() && perms.length > 0) {
                callback.onPermissionsGranted(granted);
            } else {
                callback.onPermissionsDenied(denied, deniedForever);
            }
        }
    }
}
