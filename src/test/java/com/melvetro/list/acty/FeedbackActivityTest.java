/*
 * Drives the feedback screen through the app's own navigation, from the third tab to the account
 * screen to the feedback screen. It first checks that an empty submission is refused with a toast.
 * It then sends a typed report and finds it as the only row of the sent-records list. All three
 * screens are opened by ScreenSteps.open from the one before. The second feedback screen is opened
 * from the account screen because the first one finishes after a successful send.
 */
package com.melvetro.list.acty;

import static com.melvetro.list.acty.ScreenSteps.text;
import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.appserver.ServerRule;

/**
 * Feedback (我的 -> account header -> 意见反馈, through FeedbackHelper): send type, text and contact,
 * then the sent list (FeedbackRecordActivity); against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        ScreenSteps.newProcess();
    }

    @Test
    public void sendFeedbackThenSeeItInTheSentList() throws Exception {
        ScreenSteps.signIn("carol", "pw");
        MainActivity main = ScreenSteps.main();
        main.findViewById(R.id.navigation_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentContainerActivity me = ScreenSteps.open(main, R.id.account_and_safe, FragmentContainerActivity.class);
        FeedbackActivity feedback = ScreenSteps.open(me, R.id.vg_feedback, FeedbackActivity.class);

        // no text: refused on the screen
        feedback.findViewById(R.id.feedback_submit).performClick();
        // The refusal is matched against the app's own string resource, so the check holds
        // whatever the resource's wording is.
        assertEquals(feedback.getString(R.string.input_feedback_content), ShadowToast.getTextOfLatestToast());
        // Picks the second feedback type before the content and contact are filled in.
        feedback.findViewById(R.id.feedback_type_2).performClick();
        ScreenSteps.type(feedback, R.id.feedback_content_edit, "添加任务时闪退");
        ScreenSteps.type(feedback, R.id.feedback_contact_edit, "13800000000");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // A successful send closes the screen, so isFinishing marks the point where the server has
        // answered and the toast can be read.
        until(() -> feedback.isFinishing() ? true : null);
        assertEquals(feedback.getString(R.string.tip_submit_success_thx), ShadowToast.getTextOfLatestToast());

        // The finished screen can no longer open anything, so a new feedback screen is opened from
        // the same account screen.
        FeedbackActivity again = ScreenSteps.open(me, R.id.vg_feedback, FeedbackActivity.class);
        FeedbackRecordActivity sent = ScreenSteps.open(again, R.id.feedback_record, FeedbackRecordActivity.class);
        RecyclerView list = sent.findViewById(R.id.recycler);
        // The list fills in after the records arrive from the server. Exactly one child means one
        // row for the single report sent above.
        until(() -> list.getChildCount() == 1 ? true : null);
        assertEquals("添加任务时闪退", text(list.getChildAt(0).findViewById(R.id.feedback_content)));
        // When there is a row, the empty view must be hidden and the list visible at the same
        // time.
        assertFalse(sent.findViewById(R.id.empty_view).isShown());
        assertTrue(list.isShown());
    }
}
