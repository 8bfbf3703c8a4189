package app.support.permission.callback;

import java.util.List;

/** Result of a PermissionRequest. */
public interface PermissionCallback {
    void onPermissionsGranted(List<String> granted);

    /** deniedForever holds the denied ones the system will no longer ask for ("don't ask again"). */
    void onPermissionsDenied(List<String> denied, List<String> deniedForever);
}
