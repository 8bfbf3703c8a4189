/*
 * Runs a notes screen with four tabs: writing a note (0), the user's own notes (1), liked notes
 * (2) and a single random note from others (3). switchTab shows the views for a tab and sends that
 * tab's request through ApiClient. Every answer comes back to Success or Failed, which branch on
 * the api path string and update only the views of the tab that is still current. Tabs 1 and 2
 * share one NoteAdapter and differ in its more-mode. Tab 3 keeps the last random note in noteList
 * and in the counter view's tag, where the like tap and the next fetch read it.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;

import app.core.AppGlobals;
import app.todo.request.LoveNoteRequest;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.LayoutSizes;
import app.task.adapter.NoteAdapter;
import app.core.model.PagedResult;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.DeleteNoteRequest;
import app.todo.request.LoveNoteListRequest;
import app.todo.request.NewNoteRequest;
import app.todo.request.NoteListRequest;
import app.todo.request.OtherNoteListRequest;
import app.todo.request.ShareNoteRequest;
import app.todo.request.UpdateNoteRequest;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontEdit;
import com.melvetro.list.widget.FontTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

/**
 * Every server answer for this screen, including the answers to the adapter's row actions, arrives
 * through the ResultCallback methods Success and Failed.
 */
public class NoteActivity extends Activity implements ResultCallback {

    /**
     * The tab shown: 0 write, 1 my notes, 2 liked, 3 random. switchTab assigns it last, so while
     * switchTab runs it still holds the tab being left. List answers compare against it to drop
     * results for a tab that is no longer shown.
     */
    public int currentTab;
    private FontTextView tab_title;
    private View inspiration_view;
    private View note_count_view;
    private FontEdit input_edit;
    private View tab_desc_top_circle;
    private View tab_desc_middle_circle;
    private View tab_desc_bottom_circle;
    private FontTextView note_count_text;
    private FontTextView empty_text;
    private View compose_view;
    private View list_container;
    private SwipeRefreshLayout refresh_layout;
    private RecyclerView recycler_view;
    private AVLoadingIndicatorView loading_indicator;
    private FloatingActionButton fab, addFab, randomFab;
    /**
     * The last random-note answer. It is null before the first answer or when the server found no
     * note. Its page number is sent with the next random request, and it is replaced on every
     * successful random fetch even when tab 3 is not showing.
     */
    private PagedResult noteList;
    private NoteAdapter noteAdapter;
    private FontTextView toastText;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True once the shown random note has been liked. Any random-note answer, success or failure,
     * clears it, so the next note can be liked.
     */
    private boolean liked;
    private View placeholderView;

    /**
     * Static wrappers used by the swipe-to-refresh listeners; each one just sends the matching
     * list request.
     */
    public static void refreshMyNotes(NoteActivity noteActivity) {
        noteActivity.loadMyNotes();
    }

    public static void refreshLikedNotes(NoteActivity noteActivity) {
        noteActivity.loadLikedNotes();
    }

    public static FontTextView getToastText(NoteActivity noteActivity) {
        return noteActivity.toastText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before setContentView inflates the layout, or the views would take
        // the default theme.
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        tab_title = findViewById(R.id.tab_title);
        inspiration_view = findViewById(R.id.inspiration_view);
        note_count_view = findViewById(R.id.note_count_view);
        input_edit = findViewById(R.id.input_edit);
        tab_desc_top_circle = findViewById(R.id.tab_desc_top_circle);
        tab_desc_middle_circle = findViewById(R.id.tab_desc_middle_circle);
        tab_desc_bottom_circle = findViewById(R.id.tab_desc_bottom_circle);
        note_count_text = findViewById(R.id.note_count_text);
        empty_text = findViewById(R.id.empty_text);
        compose_view = findViewById(R.id.compose_view);
        list_container = findViewById(R.id.list_container);
        refresh_layout = findViewById(R.id.refresh_layout);
        recycler_view = findViewById(R.id.recycler_view);
        loading_indicator = findViewById(R.id.loading_indicator);
        fab = findViewById(R.id.fab);
        addFab = findViewById(R.id.add_fab);
        randomFab = findViewById(R.id.random_fab);
        toastText = findViewById(R.id.toast_text);
        linearLayoutManager = new LinearLayoutManager(this);
        // Needs the three circle views found above, since it rewrites their layout params.
        layoutCircles();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The position in this array is the tab number passed to switchTab, so the order must
        // match the 0 to 3 meaning of currentTab.
        int[] tabIds = {R.id.note_tab_write, R.id.note_tab_mine, R.id.note_tab_liked, R.id.note_tab_random};
        for (int i = 0; i < tabIds.length; i++) {
            final int tab = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(tab);
                }
            });
        }
        // On the write tab the button sends the note; on the list tabs it goes back to writing.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == 0) {
                    String content = input_edit.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        requestNote(content);
                    }
                } else {
                    switchTab(0);
                }
            }
        });
        randomFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(3);
            }
        });
        // Fetches the next random note after the one shown.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden and the loader stays shown until Success or Failed
                // answers the random request; both show the button again. With no note fetched
                // yet, page 0 is sent.
                addFab.hide();
                loading_indicator.show();
                empty_text.setVisibility(View.GONE);
                note_count_view.setVisibility(View.GONE);
                requestPage(noteList == null ? 0 : noteList.getPageNo());
            }
        });
        // The like counter holds the shown random note; a tap likes it once.
        note_count_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = note_count_view.getTag();
                // Likes only when no like has been given for this note and the tag holds the
                // PagedResult stored by a random-note answer. Before that answer the tag is unset
                // and a tap does nothing.
                if (!liked && tag instanceof PagedResult) {
                    ApiClient.send(new LoveNoteRequest(((PagedResult) tag).getPageNo()), NoteActivity.this);
                }
            }
        });
        // Starts on the write tab. currentTab is still 0 here, so this call also hides the
        // keyboard.
        switchTab(0);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    private void requestNote(String content) {
        ApiClient.send(new NewNoteRequest(content), this);
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Shows the in-layout toast text for 1000 ms; the delayed runnable hides it again from the
     * view's own message queue.
     */
    private void showToast() {
        toastText.setVisibility(View.VISIBLE);
        toastText.postDelayed(new Runnable() {
            @Override
            public void run() {
                getToastText(NoteActivity.this).setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void loadLikedNotes() {
        ApiClient.send(new LoveNoteListRequest(), this);
    }

    private void loadMyNotes() {
        ApiClient.send(new NoteListRequest(), this);
    }

    /**
     * Asks for a random note from others. pageNo is the page number of the last shown note, or 0
     * when none has been loaded.
     */
    private void requestPage(int pageNo) {
        ApiClient.send(new OtherNoteListRequest(pageNo), this);
    }

    /**
     * Sizes the three stacked circles from the status bar height. Example: a height of 100 gives
     * top 95 and shadow (int) 4.75 = 4. That yields diameters 95, 87 and 79 with top margins 0, 12
     * and 24, so each circle is 8 px smaller and 12 px lower than the one above it.
     */
    private void layoutCircles() {
        int top = (int) (LayoutSizes.statusBarHeight * 0.95);
        int shadow = (int) (top * 0.05);

        layoutCircle(tab_desc_top_circle, top, 0);
        layoutCircle(tab_desc_middle_circle, top - 2 * shadow, 3 * shadow);
        layoutCircle(tab_desc_bottom_circle, top - 4 * shadow, 6 * shadow);
    }

    private void layoutCircle(View circle, int diameter, int margin) {
        // The cast assumes the circle sits in a RelativeLayout; any other parent throws a
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) circle.getLayoutParams();
        params.width = diameter;
        params.height = diameter;
        params.topMargin = margin;
        circle.setLayoutParams(params);
    }

    /**
     * Shows one tab's views and starts its load. randomFab is shown first and hidden again only
     * for tab 3. A value outside 0 to 3 changes no views but still becomes currentTab.
     */
    private void switchTab(int newTab) {
        randomFab.show();
        if (newTab == 0) {
            tab_title.setText(R.string.inspiration_note);
            inspiration_view.setVisibility(View.VISIBLE);
            input_edit.setVisibility(View.VISIBLE);
            empty_text.setVisibility(View.GONE);
            note_count_view.setVisibility(View.GONE);
            list_container.setVisibility(View.GONE);
            compose_view.setVisibility(View.VISIBLE);
            addFab.hide();
            fab.show();
            loading_indicator.hide();

        } else if (newTab == 1) {

            tab_title.setText(R.string.my_note);
             loading_indicator.show();
            inspiration_view.setVisibility(View.GONE);
            list_container.setVisibility(View.VISIBLE);
            compose_view.setVisibility(View.GONE);
            addFab.hide();
            fab.show();

            recycler_view.setLayoutManager(linearLayoutManager);
            // The adapter is made once and reused by tabs 1 and 2; only its more-mode and the
            // request differ between them.
            if (noteAdapter == null) {
                noteAdapter = new NoteAdapter(this);
                noteAdapter.setListener(adapterListener);
            }
            noteAdapter.setMoreMode(0);
            recycler_view.setAdapter(noteAdapter);
            loadMyNotes();

            // Each visit replaces the refresh listener, so a pull always reloads the list of the
            // tab now shown.
            refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshMyNotes(NoteActivity.this);
                }
            });

        } else if (newTab == 2) {
            tab_title.setText(R.string.my_liked);
            loading_indicator.show();
            inspiration_view.setVisibility(View.GONE);
            list_container.setVisibility(View.VISIBLE);
            compose_view.setVisibility(View.GONE);
            addFab.hide();
            fab.show();

            if (noteAdapter == null) {
                noteAdapter = new NoteAdapter(this);
                noteAdapter.setListener(adapterListener);
            }
            noteAdapter.setMoreMode(1);
            recycler_view.setLayoutManager(linearLayoutManager);
            recycler_view.setAdapter(noteAdapter);
            loadLikedNotes();

            refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshLikedNotes(NoteActivity.this);
                }
            });
        } else if (newTab == 3) {

            tab_title.setText(R.string.random_see_note);
            inspiration_view.setVisibility(View.VISIBLE);
            input_edit.setVisibility(View.GONE);
            randomFab.hide();
            list_container.setVisibility(View.GONE);
            compose_view.setVisibility(View.GONE);
            fab.hide();

            // Reuses the add button's click handler to hide that button, show the loader and
            // request the next random note.
            addFab.callOnClick();
        }

        // Leaving the write tab hides the keyboard opened for input_edit. This reads the old tab
        // because currentTab is set only after this check.
        if (currentTab == 0) {
            UiHelper.hideKeyboard(this, input_edit);
        }

        currentTab = newTab;
    }

    /**
     * Handles actions from list rows. The note id is read through getPageNo, and each request's
     * answer comes back to Success or Failed. A click on a note does nothing.
     */
    private NoteAdapter.NoteActionListener adapterListener = new NoteAdapter.NoteActionListener() {
        @Override
        public void onNoteClick(PagedResult n) {
        }

        @Override
        public void onNoteDelete(PagedResult n) {
            ApiClient.send(new DeleteNoteRequest(n.getPageNo()), NoteActivity.this);
        }

        @Override
        public void onNoteSetPublic(PagedResult n) {
            ApiClient.send(new ShareNoteRequest(n.getPageNo()), NoteActivity.this);
        }

        @Override
        public void onNoteEdited(PagedResult n) {
            ApiClient.send(new UpdateNoteRequest(n.getPageNo(), n.getMessage()), NoteActivity.this);
        }
    };

    @Override
    public void Failed(String api, int statusCode, String errorMessage) {
        // A failure carrying exactly this message returns at once, with no toast and no view
        // changes.
        if (!TextUtils.isEmpty(errorMessage) && errorMessage.equals("您已点赞")) {

            return;
        }
        // Status -1 shows just the message. Any other code is appended in parentheses, e.g. a
        // message with status 404 ends in " (404)".
        if (statusCode != -1) {
            ToastUtils.showShortToast(this, errorMessage + " (" + statusCode + ")");
        } else {
            ToastUtils.showShortToast(this, errorMessage);
        }
        // Both list failures stop the pull-to-refresh spinner and the loader that switchTab or a
        // refresh started.
        if (api.equals("todoList/getMyNoteList")) {

            refresh_layout.setRefreshing(false);
            loading_indicator.hide();
        }
        else if (api.equals("todoList/getLoveNoteList")) {

            refresh_layout.setRefreshing(false);
            loading_indicator.hide();
        } else if (api.equals("todoList/getOtherNoteList")) {
            // A failed random fetch still clears the like flag and brings back the add button. On
            // tab 3, the empty text and counter are shown again with whatever text and count they
            // held before.
            liked = false;
            addFab.show();
            if (currentTab == 3) {
                loading_indicator.hide();
                empty_text.setVisibility(View.VISIBLE);
                this.note_count_view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void Success(String api, Object note) {
        // Each branch matches one api path; an answer with an unmatched path is ignored.
        if (api.equals("todoList/newNote")) {

            input_edit.setText(null);
            showToast();
            ToastUtils.showShortToastRes(this, R.string.tip_add_success);
        } else if (api.equals("todoList/getMyNoteList")) {

            refresh_layout.setRefreshing(false);
            loading_indicator.hide();
            // The list is applied only if the user is still on tab 1, so a late answer cannot fill
            // the shared adapter while the liked tab is showing.
            if (currentTab == 1) {
                noteAdapter.setNotes((List<PagedResult>) note);
            }
        }
        else if (api.equals("todoList/updateNote")) {

            // After an edit, and likewise after a delete, the own-notes list is requested again
            // rather than changed in place.
            loadMyNotes();
        } else if (api.equals("todoList/shareNote")) {

            ToastUtils.showShortToastRes(this, R.string.already_open);
        }
        else if (api.equals("todoList/deleteNote")) {

            ToastUtils.showShortToastRes(this, R.string.have_delete);
            loadMyNotes();
        } else if (api.equals("todoList/getLoveNoteList")) {

            refresh_layout.setRefreshing(false);
            loading_indicator.hide();
            if (currentTab == 2) {
                noteAdapter.setNotes((List<PagedResult>) note);
            }
        } else if (api.equals("todoList/getOtherNoteList")) {
            liked = false;
            addFab.show();
            // Stored before the tab check, so the next add-button fetch uses this note's page
            // number even if tab 3 was left.
            noteList = (PagedResult) note;
            if (currentTab == 3) {

                loading_indicator.hide();
                empty_text.setVisibility(View.VISIBLE);
                // A null answer means no note was found. The counter is hidden, so there is
                // nothing to tap to like.
                if (noteList == null) {

                    this.note_count_view.setVisibility(View.GONE);
                    empty_text.setText(R.string.unfound_appropriate_note);
                } else {

                    this.note_count_view.setVisibility(View.VISIBLE);
                    // The counter's click handler and the loveNote answer both read the note from
                    // this tag.
                    this.note_count_view.setTag(noteList);
                    // The like count is the note's loveNum (stored as total).
                    note_count_text.setText(String.valueOf(noteList.getTotal()));
                    empty_text.setText(noteList.getMessage());
                }
            }
        } else if (api.equals("todoList/loveNote")) {
            // Blocks further likes until another random-note answer clears the flag.
            liked = true;
            ToastUtils.showShortToastRes(this, R.string.tip_like_success);
            // One more than the note's loveNum, to include the like just given.
            note_count_text.setText(String.valueOf(((PagedResult) note_count_view.getTag()).getTotal() + 1));
        }
    }
}
