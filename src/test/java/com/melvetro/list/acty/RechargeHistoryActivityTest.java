/*
 * Places one order as hank by sending an AlipayRequest through ApiClient, waits for its Success
 * callback, then starts RechargeHistoryActivity by its own intent. It checks that the list holds
 * exactly that order's row, with price ¥6.0 and a detail mentioning alipay. The order is confirmed
 * before the screen opens, so the screen's first load can already see it.
 */
package com.melvetro.list.acty;

import static com.melvetro.list.acty.ScreenSteps.text;
import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetro.list.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.AlipayRequest;
import server.appserver.ServerRule;

/**
 * Recharge history (RechargeHistoryActivity; the 我的 tab opens it for VIP users only, which the
 * unpaid billing stand-in never makes, so it starts by its intent): an order placed is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeHistoryActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        ScreenSteps.newProcess();
    }

    @Test
    public void anOrderPlacedIsListedWithItsPrice() throws Exception {
        ScreenSteps.signIn("hank", "pw");
        // The flag is atomic because the callback's thread and the test thread running until both
        // touch it; Failed leaves it false, so a failed order surfaces as until's timeout.
        AtomicBoolean ordered = new AtomicBoolean();
        ApiClient.send(new AlipayRequest(RuntimeEnvironment.getApplication(), 1), new ResultCallback() {
            @Override public void Success(String api, Object data) { ordered.set(true); }
            @Override public void Failed(String api, int code, String msg) { }
        });
        until(() -> ordered.get() ? true : null);

        RechargeHistoryActivity history = ScreenSteps.start(
                new Intent(RuntimeEnvironment.getApplication(), RechargeHistoryActivity.class), RechargeHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler);
        // Waits for one laid-out row, since getChildAt below reads views, not adapter data.
        until(() -> list.getChildCount() == 1 ? true : null);
        assertEquals("¥6.0", text(list.getChildAt(0).findViewById(R.id.price)));
        assertTrue(text(list.getChildAt(0).findViewById(R.id.detail)).contains("alipay"));
    }
}
