package com.drarorix.df;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.core.PreferenceStore;
import lib.framework.app.constant.Constants;
import server.appserver.ServerRule;

/**
 * The start from the launcher on a fresh install: the privacy consent, then the startup
 * permissions, then the main screen; "不同意" leaves; the next start goes straight on.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reloads the preference store against this test's application before each test.
        PreferenceStore.getInstance().reloadPreferences(app);
    }

    private SplashActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Idling runs the work the splash posts on creation, such as showing the consent dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static AlertDialog showingConsent() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The consent is expected to be an AlertDialog; any other showing dialog would fail the
        // cast.
        return d != null && d.isShowing() ? (AlertDialog) d : null;
    }

    @Test
    public void consentThenPermissionsThenMainScreenAndTheNextStartGoesStraightOn() {
        SplashActivity splash = launch();
        AlertDialog consent = showingConsent();
        assertNotNull("consent shown on the first start", consent);

        // both agreement links open the web page with their page
        consent.findViewById(R.id.privacy_policy).performClick();
        // Reading the next started intent consumes it, so the second link's intent is the next one
        // read.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.Urls.PRIVACY_POLICY, web.getStringExtra("URL"));
        consent.findViewById(R.id.privacy_user_protocol).performClick();
        assertEquals(Constants.Urls.USER_PROTOCOL, shadowOf(splash).getNextStartedActivity().getStringExtra("URL"));

        // The positive button accepts the consent.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("startup permissions asked after accepting", request);
        // nothing goes on until the request is answered; a refusal does not block the start
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Every requested permission is refused.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Delivered straight to the activity, as the system would after the user answers.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Accepting stores the agreement, which the second launch below relies on.
        assertTrue(PreferenceStore.getInstance().getBooleanOrFalse(Constants.Prefs.KEY_PRIVACY_AGREED));

        SplashActivity second = launch();
        // The stored agreement lets the second start skip the consent.
        assertNull("no consent on the next start", showingConsent());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void disagreeingLeavesAndTheConsentComesBack() {
        SplashActivity splash = launch();
        // The negative button is "不同意".
        showingConsent().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        // Declining starts nothing and only finishes the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PreferenceStore.getInstance().getBooleanOrFalse(Constants.Prefs.KEY_PRIVACY_AGREED));
        // No agreement was stored, so a new start shows the consent again.
        launch();
        assertNotNull("consent asked again", showingConsent());
    }
}
