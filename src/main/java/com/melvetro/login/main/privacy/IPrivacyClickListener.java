package com.melvetro.login.main.privacy;

/**
 * Clicks on the privacy-policy and user-agreement links of the login page.
 */
public interface IPrivacyClickListener {

    void onPrivacyClick();

    void onUserProtocolClick();
}
