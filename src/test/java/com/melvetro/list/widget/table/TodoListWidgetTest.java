/*
 * Exercises the day-list and recent-list home-screen widgets. ShadowAppWidgetManager creates and
 * inflates each widget and clicks on its views fire their pending intents, while showList plays
 * the launcher's part by binding the RemoteViewsService and feeding its factory's rows into the
 * widget's ListView. Tasks arrive through TaskDbRequester, the in-app add dialog or the widget's
 * quick-add activity, and tests that need a user sign in through UserHelper.completeLogin first.
 * Asynchronous work is waited out with idle, which advances the main looper, and await, which
 * polls a condition between idles and short sleeps.
 */
package com.melvetro.list.widget.table;

import static com.melvetro.list.acty.ScreenSteps.clearStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.PreferenceStore;
import app.sync.TaskDbRequester;
import app.util.DateUtils;
import com.drarorix.df.SplashActivity;
import com.login.base.repository.bean.UserInfo;
import com.melvetro.list.R;
import com.melvetro.list.acty.LaunchActivity;
import com.melvetro.list.acty.LoginActivity;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.SetWidgetThemeActivity;
import com.melvetro.list.acty.WidgetQuickViewActivity;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.moudle.user.UserHelper;
import server.appserver.ServerRule;

/** The home-screen widgets under Robolectric's AppWidgetManager, added as the launcher adds them. */
@RunWith(RobolectricTestRunner.class)
public class TodoListWidgetTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; tasks and expected titles are
     * moved by whole days by adding multiples of it to the current time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    @Rule
    public final ServerRule server = new ServerRule();
    private Context ctx;
    /**
     * manager is the application's AppWidgetManager and widgets its Robolectric shadow, used to
     * create widgets and fetch their inflated views.
     */
    private AppWidgetManager manager;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // Statics of an earlier test's application would point at its files.
        clearStatic(PreferenceStore.class, "INSTANCE");
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        // Written after PreferenceStore is cleared, so both flags go into the store created for
        // this test's application.
        PreferenceStore.getInstance().putBoolean2(PreferenceStore.SHOW_AGREEMENT, true);
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);
        ctx = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(ctx);
        widgets = shadowOf(manager);
    }

    @After
    public void tearDown() {
        // Closes the database the test opened; setUp clears sInstance before the next test.
        AppDatabase.getInstance(ctx).close();
    }

    @Test
    public void dayListShowsTodaysTasksAddedInTheApp() throws Exception {
        // login only completes the account step; startApp then follows the launcher to
        // MainActivity, where the task is added through the UI.
        login();
        Activity main = startApp();
        addTaskInApp(main, "Buy milk");

        // createWidget allocates a new widget id for the provider and inflates the given layout,
        // which getViewFor returns.
        int id = widgets.createWidget(TodoListWidget.class, R.layout.todo_list_widget);
        View widget = widgets.getViewFor(id);
        // The title is today's date in formatMonthDayDot form, and the not-signed-in tip is hidden
        // because a user is logged in.
        assertEquals(DateUtils.formatMonthDayDot(System.currentTimeMillis()), text(widget, R.id.widget_title));
        assertEquals(View.GONE, widget.findViewById(R.id.tip_view).getVisibility());
        assertEquals(List.of("Buy milk"), rows(showList(id, WidgetSetService.class)));
    }

    @Test
    public void previousAndNextChangeTheDay() throws Exception {
        login();
        // Both tasks are saved at their day's start, so they fall on today and tomorrow whatever
        // the time of day.
        addTask("Today's task", System.currentTimeMillis());
        addTask("Tomorrow's task", System.currentTimeMillis() + DAY);
        int id = widgets.createWidget(TodoListWidget.class, R.layout.todo_list_widget);

        widgets.getViewFor(id).findViewById(R.id.widget_day_next).performClick();
        // The provider's update is posted, so the looper is idled before the title and rows are
        // read again through a fresh getViewFor.
        idle(100);
        assertEquals(DateUtils.formatMonthDayDot(System.currentTimeMillis() + DAY), text(widgets.getViewFor(id), R.id.widget_title));
        assertEquals(List.of("Tomorrow's task"), rows(showList(id, WidgetSetService.class)));

        // Two clicks back from tomorrow land on yesterday, a day with no tasks, so the list below
        // is empty.
        widgets.getViewFor(id).findViewById(R.id.widget_day_pre).performClick();
        widgets.getViewFor(id).findViewById(R.id.widget_day_pre).performClick();
        idle(100);
        assertEquals(DateUtils.formatMonthDayDot(System.currentTimeMillis() - DAY), text(widgets.getViewFor(id), R.id.widget_title));
        assertEquals(List.of(), rows(showList(id, WidgetSetService.class)));

        // widget_today_layout jumps straight back to today from any shown day.
        widgets.getViewFor(id).findViewById(R.id.widget_today_layout).performClick();
        idle(100);
        assertEquals(List.of("Today's task"), rows(showList(id, WidgetSetService.class)));
    }

    @Test
    public void tappingATaskOpensTheQuickDetail() throws Exception {
        login();
        addTask("Call the bank", System.currentTimeMillis());
        int id = widgets.createWidget(TodoListWidget.class, R.layout.todo_list_widget);
        // The list is built and laid out before the click, so row 0 exists and is the factory's
        // row for Call the bank.
        ListView list = showList(id, WidgetSetService.class);

        // Position 0 with id 0 is the only task; the click must start WidgetQuickViewActivity with
        // widget_quick set to 2.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetQuickViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("widget_quick", 0));

        // The activity is built from the captured intent as the system would start it, and it
        // shows a dialog whose rows load in the background.
        Robolectric.buildActivity(WidgetQuickViewActivity.class, next).setup();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        await(() -> rowWithText(detail.getWindow().getDecorView(), "Call the bank") != null);   // loaded in the background
        // await returns after its poll limit without failing, so this assertion is what fails if
        // the row never appears.
        assertNotNull(rowWithText(detail.getWindow().getDecorView(), "Call the bank"));
    }

    @Test
    public void quickAddAddsATaskShownInTheAppsList() throws Exception {
        login();
        int id = widgets.createWidget(TodoListWidget.class, R.layout.todo_list_widget);
        // The add button starts WidgetQuickViewActivity, whose latest dialog holds the same
        // task_content_input and tv_save views as the in-app add dialog.
        widgets.getViewFor(id).findViewById(R.id.widget_add_task).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetQuickViewActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<WidgetQuickViewActivity> quick = Robolectric.buildActivity(WidgetQuickViewActivity.class, next).setup();
        // 300 ms of looper time lets the dialog appear before it is looked up.
        idle(300);
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) add.findViewById(R.id.task_content_input)).setText("Water the plants");
        add.findViewById(R.id.tv_save).performClick();
        // The activity finishing marks the save as done; the widget list is then rebuilt from the
        // service to show the new task.
        await(() -> quick.get().isFinishing());
        assertTrue(quick.get().isFinishing());
        assertEquals(List.of("Water the plants"), rows(showList(id, WidgetSetService.class)));

        // The same task must also appear in the app's main screen, reached from the launcher.
        Activity main = startApp();
        await(() -> rowWithText(main.getWindow().getDecorView(), "Water the plants") != null);
        assertNotNull(rowWithText(main.getWindow().getDecorView(), "Water the plants"));
    }

    @Test
    public void themeChosenInTheEditorRecoloursBothWidgets() throws Exception {
        login();
        int day = widgets.createWidget(TodoListWidget.class, R.layout.todo_list_widget);
        // Both widget kinds are created so that one theme save can be checked on each.
        int recent = widgets.createWidget(TodoListWidgetRecently.class, R.layout.todo_list_widget_recently);
        // widget_set on the day widget opens the theme editor.
        widgets.getViewFor(day).findViewById(R.id.widget_set).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetWidgetThemeActivity.class.getName(), next.getComponent().getClassName());

        Activity editor = Robolectric.buildActivity(SetWidgetThemeActivity.class, next).setup().get();
        editor.findViewById(R.id.theme_recommend_3).performClick();   // white bars at 30 %, dark text
        editor.findViewById(R.id.widget_config_ok).performClick();
        idle(100);
        // The saved_color toast confirms the theme was saved.
        assertEquals(ctx.getString(R.string.saved_color), ShadowToast.getTextOfLatestToast());

        // grey_6 is the title colour expected under this theme on both widgets.
        int grey = ctx.getColor(R.color.grey_6);
        for (int id : new int[]{day, recent}) {
            View widget = widgets.getViewFor(id);
            ImageView top = widget.findViewById(R.id.widget_top);
            // getCreatedFromResId gives the drawable resource the image was built from.
            assertEquals(R.drawable.widget_top_white, shadowOf(top.getDrawable()).getCreatedFromResId());
            // The alpha is 30 % of 255 as an int: 0.3 × 255 = 76.5, cut to 76 by the cast.
            assertEquals((int) (30 / 100f * 255), top.getImageAlpha());
            ImageView bottom = widget.findViewById(R.id.widget_bottom);
            assertEquals(R.drawable.widget_bottom_white, shadowOf(bottom.getDrawable()).getCreatedFromResId());
            assertEquals(grey, ((TextView) widget.findViewById(R.id.widget_title)).getCurrentTextColor());
        }
    }

    @Test
    public void recentListLabelsEachTaskWithItsDay() throws Exception {
        login();
        long now = System.currentTimeMillis();
        // Overdue is three days back and Later five days ahead, so between them the rows cover the
        // overdue label, today, tomorrow and a plain date.
        addTask("Overdue", now - 3 * DAY);
        addTask("Today", now);
        addTask("Tomorrow", now + DAY);
        addTask("Later", now + 5 * DAY);
        int id = widgets.createWidget(TodoListWidgetRecently.class, R.layout.todo_list_widget_recently);

        // The recent widget has its own service, WidgetRecentlySetService.
        ListView list = showList(id, WidgetRecentlySetService.class);
        List<String> labelled = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's task_content and date_text are joined with one space, matching the
            // expected strings below.
            labelled.add(text(list.getChildAt(i), R.id.task_content) + " " + text(list.getChildAt(i), R.id.date_text));
        }
        // Rows are expected in date order, and the date beyond tomorrow is formatted from that
        // day's start.
        assertEquals(List.of(
                "Overdue " + ctx.getString(R.string.overdue_task),
                "Today " + ctx.getString(R.string.today),
                "Tomorrow " + ctx.getString(R.string.tomorrow),
                "Later " + DateUtils.formatChineseMonthDay(DateUtils.getDayStartMillis(now + 5 * DAY))), labelled);
    }

    @Test
    public void tickingATaskInTheWidgetCompletesIt() throws Exception {
        login();
        addTask("Pay rent", System.currentTimeMillis());
        int id = widgets.createWidget(TodoListWidget.class, R.layout.todo_list_widget);
        ListView list = showList(id, WidgetSetService.class);

        // icon_check on the first row marks it done; the database is then polled until the task
        // reads complete.
        list.getChildAt(0).findViewById(R.id.icon_check).performClick();
        await(() -> TaskDBManager.instance().queryTasksBySelectDate2(System.currentTimeMillis(), true, 0).get(0).isComplete());
        assertTrue(TaskDBManager.instance().queryTasksBySelectDate2(System.currentTimeMillis(), true, 0).get(0).isComplete());
        // The list is rebuilt from the service so the row reflects the completed task, drawn with
        // the strike-through paint flag.
        TextView title = showList(id, WidgetSetService.class).getChildAt(0).findViewById(R.id.task_content);
        assertTrue((title.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void loggedOutWidgetShowsTheTipThatOpensLaunch() {
        // No login here, so the widget is created with no user signed in.
        int id = widgets.createWidget(TodoListWidget.class, R.layout.todo_list_widget);
        View widget = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.tip_view).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_list).getVisibility());
        assertEquals("您尚未登录", text(widget, R.id.tip));

        // Tapping the tip starts LaunchActivity, and building that shows it goes on to
        // LoginActivity when no user is signed in.
        widget.findViewById(R.id.tip_view).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configureLetsOnlyVipUsersThrough() {
        // signed in through the account login, which keeps a token; no VIP
        PreferenceStore.getInstance().putString2("token", "t1");
        // No widget with id 7 is created in this test; the id only travels in the intent.
        Intent configure = new Intent(ctx, TodoListWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ActivityController<TodoListWidgetConfigureActivity> c = Robolectric.buildActivity(TodoListWidgetConfigureActivity.class, configure).setup();
        // For a user without VIP the activity stays open with RESULT_CANCELED and shows its btn
        // instead of finishing.
        assertFalse(c.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        View button = c.get().findViewById(R.id.btn);
        assertEquals(View.VISIBLE, button.getVisibility());

        // The button sends the user to MainActivity with new_main_todo set to 10, and the result
        // stays RESULT_CANCELED, so the widget is not confirmed.
        button.performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("new_main_todo", 0));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
    }

    // ---- the app ----

    /** Where the login chain ends once the account is confirmed. */
    private static void login() {
        // Hands completeLogin a UserInfo with only a uuid and a name, and null as its second
        // argument.
        UserInfo user = new UserInfo();
        user.setUuid("u1");
        user.setName("tester");
        UserHelper.completeLogin(user, null);
        // The idle lets work posted by completeLogin run before the caller continues.
        idle(100);
    }

    private static void addTask(String title, long day) throws InterruptedException {
        // Saves a task through TaskDbRequester at the start of the given day and waits until its
        // callback sets the flag; the one-element array lets the lambda write it.
        boolean[] added = {false};
        new TaskDbRequester().addTask2(title, "", DateUtils.getDayStartMillis(day), 0, 0, "", 0, "", null, false,
                () -> added[0] = true);
        await(() -> added[0]);
    }

    /** The launcher activity, followed to the main screen it opens. */
    private static Activity startApp() {
        // The package's launch intent starts SplashActivity, which after 300 ms of looper time
        // must have started MainActivity; that activity is then built from the captured intent and
        // made visible.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        idle(300);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle(300);
        return main;
    }

    /** The to-do tab's add button, the title typed, saved for today. */
    private static void addTaskInApp(Activity main, String title) throws InterruptedException {
        // Opens the add dialog, types the title, saves and waits until a view with that text shows
        // in the main window.
        main.findViewById(R.id.btn_sure).performClick();
        idle(300);
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) add.findViewById(R.id.task_content_input)).setText(title);
        add.findViewById(R.id.tv_save).performClick();
        await(() -> rowWithText(main.getWindow().getDecorView(), title) != null);
        assertNotNull(rowWithText(main.getWindow().getDecorView(), title));
    }

    // ---- the launcher's side of the widget list ----

    /**
     * What the home screen does for the widget's list: bind the RemoteViewsService, let its factory
     * load, and show the factory's rows (as collection items) in the widget's ListView.
     */
    private ListView showList(int widgetId, Class<? extends RemoteViewsService> service) {
        // The bind intent carries the widget id in the same extra a launcher's would.
        Intent bind = new Intent(ctx, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service).onGetViewFactory(bind);
        // onCreate then onDataSetChanged is the order a host calls them, so the data is loaded
        // before counts and rows are asked for.
        factory.onCreate();
        factory.onDataSetChanged();
        View widget = widgets.getViewFor(widgetId);
        ListView list = widget.findViewById(R.id.widget_list);
        // The adapter asks the factory on every call, so after the data changes a new showList
        // call is needed to rebuild it.
        list.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return factory.getCount(); }
            @Override public Object getItem(int position) { return null; }
            @Override public long getItemId(int position) { return factory.getItemId(position); }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                // The flag marks the row as a collection item, as a host does, before apply
                // inflates it into the list.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }
        });
        // Measuring and laying out at 1080 × 1920 makes the ListView create its child rows, which
        // rows() and the click tests read.
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads task_content from each attached child in order, so only rows created by showList's
     * layout pass are seen.
     */
    private static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.task_content)).getText()));
        }
        return titles;
    }

    // ---- helpers ----

    private static void idle(long ms) {
        // idleFor advances the paused main looper's clock by ms and runs whatever falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 250 times, idling 10 ms of looper time and sleeping 20 ms of real time each
     * round so background threads can finish; after about 5 s of sleeping it returns without
     * failing, which is why callers assert the condition again.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(20);
        }
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static View rowWithText(View v, String text) {
        // Matches exact text through contentEquals, which compares characters whatever
        // CharSequence type the view holds, and returns the TextView itself rather than a
        // clickable parent.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = rowWithText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
