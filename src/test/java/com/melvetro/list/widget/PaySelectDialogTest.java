/*
 * Tests the VIP purchase dialog and the lottery and coupon requests under Robolectric against the
 * ServerRule server. setUp reports an internet Wi-Fi connection, initialises the app, signs up
 * "vip-buyer" through the login screen's confirm dialog, and builds MainActivity from the intent
 * the login started. The purchase test drives the me and report tabs by clicks. The request test
 * calls ApiClient directly through send, which turns the callback into a returned array. Waits use
 * untilIdle with lambdas that yield null until the expected value appears.
 */
package com.melvetro.list.widget;

import static com.melvetro.list.acty.ScreenSteps.untilIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvetro.list.R;
import com.melvetro.list.acty.LoginActivity;
import com.melvetro.list.acty.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;


import app.core.PreferenceStore;
import app.core.model.TimeCounter;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.helper.InitHelper;
import app.todo.request.ExchangeCouponsRequest;
import app.todo.request.LotteryRequest;
import app.todo.request.LotteryStatusRequest;
import app.util.DateUtils;
import server.appserver.ServerRule;

/**
 * VIP purchase from the me tab (开通 -> 支付宝) against the server stand-in and the Alipay stand-in,
 * which answers unpaid; coupons and the lottery against the server stand-in. The user signed up
 * through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaySelectDialogTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The signed-up user's main screen, built fresh in setUp for each test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow gives the active network internet and Wi-Fi capabilities, so code that asks
        // ConnectivityManager sees the device as online.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Runs after the network is set up and before any activity is built.
        InitHelper.appInit(app, false);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_edit)).setText("vip-buyer");
        ((TextView) login.findViewById(R.id.password_edit)).setText("pw123456");
        login.findViewById(R.id.account_login_button).performClick();
        // The sign-up confirm dialog appears only after the login click has been handled, hence
        // the wait for a showing dialog.
        AlertDialog signUp = (AlertDialog) untilIdle(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        signUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // MainActivity is built from the intent the login started, so it keeps whatever extras
        // that intent carries.
        Intent next = untilIdle(() -> shadowOf(login).getNextStartedActivity());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void alipayEndsUnpaidAndTheVipReportPeriodStaysRefused() throws Exception {
        main.findViewById(R.id.navigation_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.vip_none_btn).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Compares exact classes, so a subclass of PaySelectDialog would fail this check.
        assertEquals(PaySelectDialog.class, pay.getClass());
        pay.findViewById(R.id.alipay).performClick();
        // the server makes the order, the Alipay stand-in answers unpaid
        untilIdle(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? true : null);
        // An unpaid result must close the dialog and leave isDoublemint false.
        assertFalse(pay.isShowing());
        assertFalse(PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint"));

        // the 14-day report period is still refused, though the account is old enough for it
        PreferenceStore.getInstance().putLong2("createTime", DateUtils.addDays(System.currentTimeMillis(), -20));
        main.findViewById(R.id.navigation_4).performClick();
        // The report view exists only after the tab has loaded, so the test waits for the lookup
        // before clicking.
        untilIdle(() -> main.<View>findViewById(R.id.start_analyse)).performClick();
        main.findViewById(R.id.date_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The label still reading recently_7_days shows that the pick was not applied.
        assertEquals(main.getString(R.string.recently_7_days),
                String.valueOf(((TextView) main.findViewById(R.id.date_layout).findViewById(R.id.date_text)).getText()));
    }

    @Test
    public void lotteryAndCouponsAnswerAsTheServerDecides() throws Exception {
        // send returns after either callback; status[1] holds the data of a success.
        Object[] status = send(new LotteryStatusRequest());
        // no snow gathered yet: no draw this month
        assertEquals(0, ((TimeCounter) status[1]).getCount());
        // The counter's start time equals its own day start, so it lies exactly at the start of a
        // day.
        assertEquals(DateUtils.getDayStartMillis(((TimeCounter) status[1]).getStartTime()), ((TimeCounter) status[1]).getStartTime());

        Object[] draw = send(new LotteryRequest());
        // The failure text joins api, code and message with single spaces, so the whole string is
        // compared.
        assertEquals("todoList/startLottery 150 雪花不足，无法抽奖", draw[0]);

        // The server refuses the code "SPRING" with code 140.
        Object[] coupon = send(new ExchangeCouponsRequest("SPRING"));
        assertEquals("todoList/exchangeCoupons 140 兑换码无效：SPRING", coupon[0]);
    }

    /** {failure text or null, data} of one request through the app's client */
    private static Object[] send(app.core.net.RequestConfig request) throws InterruptedException {
        // Slot 0 holds the failure text, slot 1 the success data, and slot 2 becomes true once
        // either callback has run; an array is used because the anonymous callback can only change
        // the elements of an effectively final local.
        Object[] out = new Object[3];
        ApiClient.send(request, new ResultCallback() {
            @Override
            public void Failed(String api, int code, String msg) {
                out[0] = api + " " + code + " " + msg;
                out[2] = true;
            }

            @Override
            public void Success(String api, Object data) {
                out[1] = data;
                out[2] = true;
            }
        });
        // untilIdle gets slot 2, which stays null until a callback fires.
        untilIdle(() -> out[2]);
        return out;
    }
}
