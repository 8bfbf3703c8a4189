package lib.framework.app.constant;

import app.core.PreferenceStore;

/**
 * The app's shared constants: preference keys, lock types, page URLs, backup and sync values.
 */
public final class Constants {

    private Constants() {
    }

    public static final class Prefs {
        /** Set by the consent dialog (AgreementDialog writes the same key). */
        public static final String KEY_PRIVACY_AGREED = PreferenceStore.SHOW_AGREEMENT;
        /** 0 none, 1 password, 2 fingerprint. */
        public static final String KEY_LOCK_TYPE = "privacy_lock_type";
        public static final String KEY_PASSWORD_LOCK = "privacy_password_lock";
        public static final String KEY_FINGERPRINT_LOCK = "privacy_fingerprint_lock";
        public static final String FIRST_LAUNCH_TIME = "first_launch_time";
    }

    public static final class LockType {
        public static final int PASSWORD = 1;
        public static final int FINGERPRINT = 2;
    }

    public static final class Urls {
        public static final String PRIVACY_POLICY = "file:///android_asset/privacy_agreement.html";
        public static final String USER_PROTOCOL = "file:///android_asset/user_agreement.html";
    }

    /**
     * The same pages as Urls, under the names the about page uses.
     */
    public static final class Config {
        public static final String PRIVACY_URL = Urls.PRIVACY_POLICY;
        public static final String USER_PCT_URL = Urls.USER_PROTOCOL;
    }

    public static final class Backup {
        public static final String GROUP = "todo";
        public static final String CONFIG = "commonConfig";
    }

    /**
     * Sync-record actions; the database queries compare with 'add' and 'success'.
     */
    public static final class SyncAction {
        public static final String ADDED = "add";
        public static final String UPDATED = "update";
        /** A changed record waits for upload like UPDATED. */
        public static final String MODIFY = UPDATED;
        public static final String DELETED = "delete";
        public static final String UPLOADED = "success";
        /** Records pulled from the server are already in sync. */
        public static final String FROM_SERVER = UPLOADED;
    }

    public static final class TagId {
        /** The page without a tag (TodoFragment reports it as ""). */
        public static final String DEFAULT = "";
    }
}
