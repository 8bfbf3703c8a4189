/*
 * Seeds two tasks for today through TaskDbRequester, one carrying subtask text and one then marked
 * complete, and opens the share screen from overflow row 6. It checks the shared text, the
 * strike-through on subtask rows, the image written to a MediaStore uri, and the picture the
 * wallpaper screen captures. Each store call waits for its callback through until before the next
 * call, so the screens read a finished list. setUp's preference flag keeps the list down to the
 * two added tasks.
 */
package com.melvetro.list.acty;

import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.PreferenceStore;
import app.sync.TaskDbRequester;
import app.util.DateUtils;
import server.appserver.ServerRule;

/**
 * Sharing today's list (the to-do list's overflow menu -> 分享本页清单): as text, as an image, and as
 * the lock-screen wallpaper (ShareAsWallpaperActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTaskListActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        ScreenSteps.newProcess();
        // no starter tasks: the list holds what the test adds
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);
    }

    @Test
    public void shareTodayAsTextImageAndWallpaper() throws Exception {
        long today = System.currentTimeMillis();
        TaskDbRequester requester = new TaskDbRequester();
        AtomicBoolean added = new AtomicBoolean();
        // The assertions below expect this content to show as two subtasks, sub_0 open and sub_1
        // struck through.
        requester.addTask2("写周报", "", today, 0, 2, "- [ ]列提纲[end] -- [x]收集数据", 0, "", null, false, () -> added.set(true));
        until(() -> added.get() ? true : null);
        // Cleared so the same flag can signal the second add.
        added.set(false);
        requester.addTask2("交电费", "", today, 0, 2, "", 0, "", null, false, () -> added.set(true));
        until(() -> added.get() ? true : null);
        List<Task> tasks = new ArrayList<>();
        requester.queryTasksBySelectDate2(false, today, 1, (list, hasNext) -> tasks.addAll(list));
        until(() -> tasks.size() == 2 ? true : null);
        // The flag is true after the second add, and the completion callback sets it false, so the
        // wait below ends only once 交电费 is stored as complete; if no task matched, it times out.
        for (Task t : tasks) {
            if (t.getTaskContent().equals("交电费")) requester.updateCompleteByTaskId(t.getTaskId(), true, () -> added.set(false));
        }
        until(() -> !added.get() ? true : null);

        MainActivity main = ScreenSteps.main();
        // Row 6 is clicked as a row (view id 0), and start fails unless the intent is for
        // ShareTaskListActivity.
        ShareTaskListActivity share = ScreenSteps.start(ScreenSteps.menu(main, 6, 0), ShareTaskListActivity.class);
        ViewGroup rows = share.findViewById(R.id.task_container);
        // task_container is a plain ViewGroup with one child per task, so 2 children means both
        // tasks were drawn.
        until(() -> rows.getChildCount() == 2 ? true : null);

        // text: the day's header, then each task with its state
        share.findViewById(R.id.share_text).performClick();
        // The open task is written with □ and the completed one with √ in the checks below.
        String text = chosen(share).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(share.getString(R.string.app_info_about) + "\n" + DateUtils.formatDotDate(today)));
        assertTrue(text, text.contains("\n□ 写周报"));
        assertTrue(text, text.contains("\n√ 交电费"));

        // a subtask's strike-through is its own: the open parent keeps plain text
        View weekly = rowOf(rows, "写周报");
        assertEquals(0, strike(weekly.findViewById(R.id.task_content)));
        assertEquals(0, strike(weekly.findViewById(R.id.sub_0).findViewById(R.id.sub_content)));
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, strike(weekly.findViewById(R.id.sub_1).findViewById(R.id.sub_content)));

        // image: the whole list drawn into the picture shared
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Output written to this uri lands in saved; the assertion after the click checks that the
        // screen shared exactly this uri.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(share.getContentResolver()).registerOutputStream(uri, saved);
        share.findViewById(R.id.share_image).performClick();
        assertEquals(uri, chosen(share).getParcelableExtra(Intent.EXTRA_STREAM));
        // The saved bytes must decode to a picture with more than its background in it.
        assertTrue(notBlank(BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())));

        // wallpaper: the same list, drawn into the picture set (WallpaperManager itself cannot load
        // under Robolectric's SDK 35, so the picture is taken as set_wallpaper takes it)
        ShareAsWallpaperActivity wallpaper = ScreenSteps.open(share, R.id.share_wallpaper, ShareAsWallpaperActivity.class);
        ViewGroup wallRows = wallpaper.findViewById(R.id.task_container);
        until(() -> wallRows.getChildCount() == 2 ? true : null);
        // captureScrollView is called directly, so the check covers the drawn list without going
        // through WallpaperManager.
        assertTrue(notBlank(wallpaper.captureScrollView(wallpaper.findViewById(R.id.scroll_view))));
    }

    /**
     * The share intent arrives wrapped in a chooser, whose EXTRA_INTENT holds the intent actually
     * shared.
     */
    private static Intent chosen(ShareTaskListActivity share) {
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Matches on task_content text and returns the first such row; a missing row fails the test
     * instead of returning null.
     */
    private static View rowOf(ViewGroup rows, String content) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (content.equals(((TextView) rows.getChildAt(i).findViewById(R.id.task_content)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + content);
    }

    /**
     * Masks the paint flags, giving STRIKE_THRU_TEXT_FLAG when struck through and 0 otherwise.
     */
    private static int strike(View text) {
        return ((TextView) text).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG;
    }

    /** more than the background: the rows were drawn */
    private static boolean notBlank(Bitmap bitmap) {
        // Samples every fourth pixel in both directions and compares only the low byte of each
        // ARGB value, the blue channel, with that of pixel (0,0). For example, a white corner has
        // 255 there and black text has 0, a difference above 40, so the picture counts as drawn.
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (Math.abs((bitmap.getPixel(x, y) & 0xff) - (first & 0xff)) > 40) return true;
            }
        }
        return false;
    }
}
