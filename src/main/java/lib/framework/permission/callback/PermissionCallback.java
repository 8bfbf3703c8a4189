package lib.framework.permission.callback;

import java.util.List;

public interface PermissionCallback {

    /**
     * Every requested permission is granted.
     */
    void onPermissionsGranted(List<String> perms);

    /**
     * @param perms             the permissions refused
     * @param permanentlyDenied those of them refused with "don't ask again"
     */
    void onPermissionsDenied(List<String> perms, List<String> permanentlyDenied);
}
