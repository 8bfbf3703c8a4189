/*
 * Drives the notes screen end to end against the server that ServerRule provides: alice writes two
 * notes, finds them in order under the mine tab and makes the first one public through its row
 * menu. Then bob reaches that note on the random tab, likes it and finds it under the liked tab.
 * Each user gets a freshly opened NoteActivity after their sign-in. Every wait goes through
 * ScreenSteps.until, which idles the main looper until a toast text or a view state shows that a
 * reply arrived.
 */
package com.melvetro.list.acty;

import static com.melvetro.list.acty.ScreenSteps.text;
import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetro.list.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.appserver.ServerRule;

/**
 * Inspiration notes (NoteActivity, from the to-do list's overflow menu): write, mine, make public,
 * another user's random page and like, liked; against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoteActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Clears the database, task manager, preference and user singletons, so this test starts
        // from stored data as a new process would.
        ScreenSteps.newProcess();
    }

    @Test
    public void writeTwoMakeOnePublicThenASecondUserLikesItAndSeesItUnderLiked() throws Exception {
        ScreenSteps.signIn("alice", "pw");
        NoteActivity notes = openNotes();
        // an empty note is refused: nothing is sent
        ShadowToast.reset();
        notes.findViewById(R.id.fab).performClick();
        // The pause and the idle give a send, had one started, time to answer and show a toast;
        // the count still being 0 is the proof that nothing was sent.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        write(notes, "早起跑步");
        write(notes, "读完一本书");

        notes.findViewById(R.id.note_tab_mine).performClick();
        RecyclerView mine = notes.findViewById(R.id.recycler_view);
        // Both counts are needed, because getChildAt below reads laid-out rows, which can lag
        // behind the adapter's data.
        until(() -> mine.getAdapter().getItemCount() == 2 && mine.getChildCount() == 2 ? true : null);
        assertEquals("早起跑步", text(mine.getChildAt(0).findViewById(R.id.note_content)));
        assertEquals("读完一本书", text(mine.getChildAt(1).findViewById(R.id.note_content)));
        // the row's more menu: 设为匿名公开, confirmed
        mine.getChildAt(0).findViewById(R.id.note_more).performClick();
        // Picks the third entry of the row's list dialog; getLatestAlertDialog on the next line
        // then returns the confirm dialog this choice opened, not the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The only sign that the note became public is the already_open toast text.
        until(() -> notes.getString(R.string.already_open).equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        // a second user meets it on the random page and likes it
        ScreenSteps.signIn("bob", "pw");
        NoteActivity bobs = openNotes();
        bobs.findViewById(R.id.note_tab_random).performClick();
        // The random page shows the other user's note in its empty_text view, so matching alice's
        // first note there shows that the note reached bob.
        until(() -> "早起跑步".equals(text(bobs.findViewById(R.id.empty_text))) ? true : null);
        assertEquals("0", text(bobs.findViewById(R.id.note_count_text)));
        bobs.findViewById(R.id.note_count_view).performClick();
        // Waiting for the like toast first ensures the count below is read after the server
        // answered, moving it from the 0 checked above to 1.
        until(() -> bobs.getString(R.string.tip_like_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("1", text(bobs.findViewById(R.id.note_count_text)));

        bobs.findViewById(R.id.note_tab_liked).performClick();
        RecyclerView liked = bobs.findViewById(R.id.recycler_view);
        until(() -> liked.getChildCount() == 1 ? true : null);
        assertEquals(View.VISIBLE, bobs.findViewById(R.id.random_fab).getVisibility());
        View row = liked.getChildAt(0);
        assertEquals("早起跑步", text(row.findViewById(R.id.note_content)));
        // a liked (public) note shows its likes, and no more menu
        assertEquals(View.GONE, row.findViewById(R.id.note_more).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.love_layout).getVisibility());
    }

    /**
     * Builds a fresh main screen, taps the view first_item_note inside overflow row 0 rather than
     * the row itself, and starts the captured intent; start fails if that intent is not for
     * NoteActivity.
     */
    private static NoteActivity openNotes() {
        return ScreenSteps.start(ScreenSteps.menu(ScreenSteps.main(), 0, R.id.first_item_note), NoteActivity.class);
    }

    /**
     * The toast reset comes first so that until waits for this write's success toast, not the same
     * text left by an earlier write; the cleared input is checked only after that toast.
     */
    private static void write(NoteActivity notes, String text) throws InterruptedException {
        ShadowToast.reset();
        ScreenSteps.type(notes, R.id.input_edit, text);
        notes.findViewById(R.id.fab).performClick();
        until(() -> notes.getString(R.string.tip_add_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("", text(notes.findViewById(R.id.input_edit)));
    }
}
