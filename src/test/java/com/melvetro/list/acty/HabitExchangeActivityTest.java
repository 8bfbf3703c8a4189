/*
 * Opens the habit exchange screen from the settings screen and presses its button to check the
 * exchange status. The server has no habit-app VIP for the user, so the test expects the server's
 * message to be shown, no nickname field, and a button still enabled.
 */
package com.melvetro.list.acty;

import static com.melvetro.list.acty.ScreenSteps.text;
import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melvetro.list.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.appserver.ServerRule;

/**
 * The habit-app VIP exchange (account screen -> 3个目标用户兑换): the status check; the stand-in
 * knows no habit-app VIP, so the exchange is not offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HabitExchangeActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        ScreenSteps.newProcess();
    }

    @Test
    public void statusCheckShowsTheServersAnswerAndOffersNoExchange() throws Exception {
        ScreenSteps.signIn("gina", "pw");
        SetActivity set = ScreenSteps.start(ScreenSteps.menu(ScreenSteps.main(), 8, 0), SetActivity.class);
        HabitExchangeActivity exchange = ScreenSteps.open(set, R.id.set_habit_exchange_layout, HabitExchangeActivity.class);
        exchange.findViewById(R.id.habit_exchange_button).performClick();
        // The message view becomes visible only after the server's reply is applied. Waiting on
        // visibility, not on text, keeps the text check below from racing the request.
        until(() -> exchange.findViewById(R.id.habit_message).getVisibility() == View.VISIBLE ? true : null);
        assertEquals("未查询到可兑换的习惯VIP", text(exchange.findViewById(R.id.habit_message)));
        // With nothing to exchange, the nickname field used for an exchange stays gone, and the
        // button is left enabled for another check.
        assertEquals(View.GONE, exchange.findViewById(R.id.habit_nickname_edit).getVisibility());
        assertTrue(exchange.findViewById(R.id.habit_exchange_button).isEnabled());
    }
}
