package lib.framework.privacy.dialog;

/**
 * Answers of the privacy consent dialog (PrivacyDialogs).
 */
public interface PrivacyDialogListener {

    void onConfirm();

    void onPrivacyPolicyClick();

    void onCancel();

    void onUserProtocolClick();

    void onAgreeClick();

    void onError();
}
