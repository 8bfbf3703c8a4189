/*
 * Builds a screen that lists tasks, either for one chosen day or for a list picked by a stored
 * view-mode preference, then turns that list into a wallpaper bitmap or a plain-text share string.
 * onCreate reads the preference and starts a TaskDbRequester query; its listener stores the result
 * in the tasks field and then inflates one row per task into taskContainer. The set-wallpaper
 * button sends the scroll view through captureScrollView and renderViewToBitmap and gives the
 * bitmap to WallpaperManager. buildShareText reads the same stored tasks field, so it reflects
 * only the query that answered last.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;

import app.core.AppGlobals;
import app.util.ToastUtils;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.LayoutSizes;
import app.core.PreferenceStore;
import app.core.model.AlarmInfo;
import app.core.model.SubTask;
import app.sync.TaskDbRequester;
import app.util.DateUtils;
import app.util.Logger;
import app.util.SubtaskUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the views found in onCreate, the loaded task list shared by row rendering and share text,
 * and the day being shown.
 */
public class ShareAsWallpaperActivity extends Activity  {

    private LinearLayout taskContainer;

    private TaskDbRequester taskLoader;
    private FontTextView titleView, footerView;
    private ScrollView scrollView;
    private ImageView imageView;
    /**
     * Set only by setTasks from a query listener; it stays null until a query answers, and
     * buildShareText treats null like an empty list.
     */
    private List<Task> tasks;
    /**
     * Epoch millis of the day listed in view mode 0; when the extra is absent it is the moment
     * onCreate runs.
     */
    private long selectedTime;
    private String text;
    private Bitmap bitmap;

    public ShareAsWallpaperActivity() {
    }

    /**
     * Extra "selectedTime": the day (millis) listed in view mode 0; today when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated
        // layout and theme attributes such as color_1 resolve against it.
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_as_wallpaper);
        scrollView = findViewById(R.id.scroll_view);
        taskContainer = findViewById(R.id.task_container);
        titleView = findViewById(R.id.share_title);
        footerView = findViewById(R.id.share_footer);
        imageView = findViewById(R.id.share_header_image);
        selectedTime = getIntent().getLongExtra("selectedTime", System.currentTimeMillis());
        taskLoader = new TaskDbRequester();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsWallpaper();
                ToastUtils.showShortToastRes(ShareAsWallpaperActivity.this, R.string.set_success);
            }
        });
        // Mode 0 titles the screen with the dotted date and weekday and loads that day; mode 2 is
        // titled inbox and any other value recent ten days, but every non-zero mode runs the same
        // recent-tasks query.
        int viewMode = PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021");
        if (viewMode == 0) {
            titleView.setText(DateUtils.formatDotDate(selectedTime) + " " + DateUtils.getWeekdayName(this, selectedTime));
            loadDayTasks();
        } else {
            titleView.setText(viewMode == 2 ? R.string.inbox : R.string.recently_10day);
            loadTasks();
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

    }

    /**
     * Wraps one subtask row; the row must contain a sub_content view, or text stays null.
     */
    private SubTaskHolder createSubTaskHolder(View view) {
        SubTaskHolder holder = new SubTaskHolder();
        holder.root = view;
        holder.text = (FontTextView) view.findViewById(R.id.sub_content);
        return holder;
    }


    /**
     * Width comes from the scroll view and height from the screen size, so a 1080 by 2340 screen
     * gives a height of 3420; content past that height is cut off and unused space shows the grey
     * fill.
     */
    private Bitmap renderViewToBitmap(ScrollView view) {
        int h = 0;

        // Casts the scroll view's first child to LinearLayout, which throws if the layout puts any
        // other view type there.
        for (int i = 0; i < ((LinearLayout) view.getChildAt(0)).getChildCount(); i++) {
            h += ((LinearLayout) view.getChildAt(0)).getChildAt(i).getHeight();
        }
        // The measured content height is replaced by a fixed size derived from the screen
        h = LayoutSizes.screenHeight + LayoutSizes.screenWidth;
        Logger.logInfo(ShareAsWallpaperActivity.class, "loadBitmapFromView set h = " + h);

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h,
                Bitmap.Config.ARGB_8888);

        // The canvas is filled with the grey_0 colour, then the view is drawn over it.
        Canvas canvas = new Canvas(bitmap);
        int bg = UiHelper.getCompatColor(this, R.color.grey_0);
        canvas.drawColor(bg);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Rebuilds the container from scratch: null or empty input hides it, otherwise all old rows
     * are removed and one cell_task_share row is inflated per task, in list order.
     */
    private void renderTasks(List<Task> tasks) {
        if (tasks == null || tasks.size() == 0) {
            taskContainer.setVisibility(View.GONE);
            return;
        }
        taskContainer.setVisibility(View.VISIBLE);
        taskContainer.removeAllViews();
        for (int i = 0; i < tasks.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.cell_task_share, taskContainer, false);
            TaskHolder holder = new TaskHolder();
            holder.layout = view.findViewById(R.id.task_layout2);
            holder.numberText = (TextView) view.findViewById(R.id.sign_number);
            holder.contentText = (FontTextView) view.findViewById(R.id.task_content);
            holder.describeText = (FontTextView) view.findViewById(R.id.task_describe);
            holder.subtaskLayout = view.findViewById(R.id.subtask_layout);
            holder.tagLayout = view.findViewById(R.id.tag_layout);
            holder.tagText = (FontTextView) view.findViewById(R.id.tag_text);

            // Fifteen fixed subtask slots, sub_0 through sub_14, match the loop bound in
            // bindSubTasks; subtasks beyond the fifteenth are never shown.
            holder.subTasks = new ArrayList<>();
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_0)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_1)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_2)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_3)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_4)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_5)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_6)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_7)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_8)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_9)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_10)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_11)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_12)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_13)));
            holder.subTasks.add(createSubTaskHolder(view.findViewById(R.id.sub_14)));

            Task task = tasks.get(i);

            // Date group tags are handled only outside single-day mode; in mode 0 tagLayout keeps
            // whatever visibility the layout file gives it.
            int viewMode = PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021");
            if (viewMode != 0) {
                holder.tagLayout.setVisibility(View.GONE);
                long now = new Date().getTime();

                // && binds tighter than ||, so a tag shows when the row is first, when it starts a
                // new day on or after today, or when it is the first undated task after a dated
                // one. A task due today after one due yesterday gets a tag; a second task on the
                // same future day does not. At index 0 the first test short-circuits, so get(i -
                // 1) is never reached.
                if (i == 0
                        || (tasks.size() > 0 && !DateUtils.isSameDay(tasks.get(i - 1).getTodoTime(), task.getTodoTime()))
                        && (task.getTodoTime() >= DateUtils.getDayStartMillis(now))
                        || (tasks.size() > 0 && tasks.get(i - 1).getTodoTime() > 0 && task.getTodoTime() == 0)
                ) {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tagLayout.setBackgroundColor(UiHelper.getThemeColorFromContext(this, R.attr.color_1));
                    holder.tagText.setTextColor(UiHelper.getThemeColorFromContext(this, R.attr.color_5));

                    if (task.getTodoTime() == 0) {
                        holder.tagText.setText(getString(R.string.none_date));
                        holder.tagLayout.setBackgroundColor(UiHelper.getCompatColor(this, R.color.grey_1));
                        holder.tagText.setTextColor(UiHelper.getCompatColor(this, R.color.grey_5));
                    } else if (task.getTodoTime() < DateUtils.getDayStartMillis(now)) {

                        holder.tagText.setText(getString(R.string.overdue_task));

                        holder.tagLayout.setBackgroundColor(UiHelper.getCompatColor(this, R.color.red_1));
                        holder.tagText.setTextColor(UiHelper.getCompatColor(this, R.color.red_5));
                    } else if (DateUtils.isSameDay(now, task.getTodoTime())) {
                        holder.tagText.setText(getString(R.string.today) + "  " + DateUtils.getWeekdayName(this, task.getTodoTime()));
                    } else if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(now, 1))) {
                        holder.tagText.setText(getString(R.string.tomorrow) + "  " + DateUtils.getWeekdayName(this, task.getTodoTime()));
                    } else if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(now, 2))) {
                        holder.tagText.setText(getString(R.string.after_tomorrow) + "  " + DateUtils.getWeekdayName(this, task.getTodoTime()));
                    } else {
                        holder.tagText.setText(R.string.the_next_few_days);
                        // For a later date the tag is hidden again when the previous task's day is
                        // none of today, tomorrow or the day after, so consecutive later-dated
                        // rows do not each repeat the label.
                        if (i > 0) {
                            try {
                                if (tasks.size() > 0) {
                                    if (!DateUtils.isSameDay(now, tasks.get(i - 1).getTodoTime())
                                            && !DateUtils.isSameDay(tasks.get(i - 1).getTodoTime(), DateUtils.addDays(now, 1))
                                            && !DateUtils.isSameDay(tasks.get(i - 1).getTodoTime(), DateUtils.addDays(now, 2))
                                            ) {
                                        holder.tagLayout.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Numbering is one-based, so the first row reads "1.".
            holder.numberText.setTextColor(getResources().getColor(R.color.grey_6));
            holder.numberText.setVisibility(View.VISIBLE);
            holder.numberText.setText((i + 1) + ".");
            holder.contentText.setText(task.getTaskContent());

            // The line setting counts as on when unset; strike-through follows completion only
            // while it is on, but the text colour always follows completion.
            boolean isShowLine = PreferenceStore.getInstance().getBooleanOrTrue("set_show_delete_line");
            if (task.isComplete()) {
                if (isShowLine) {
                    UiHelper.addStrikeThrough(holder.contentText);
                }
                holder.contentText.setTextColor(getResources().getColor(R.color.grey_4));
            } else {
                if (isShowLine) {
                    UiHelper.removeStrikeThrough(holder.contentText);
                }
                holder.contentText.setTextColor(getResources().getColor(R.color.grey_6));
            }
            // The description is hidden when the setting is off, the text is empty, or it is the
            // literal string "null".
            if (!PreferenceStore.getInstance().getBooleanOrTrue("set_show_describe") || TextUtils.isEmpty(task.getTaskDescribe()) || task.getTaskDescribe().equals("null")) {
                holder.describeText.setVisibility(View.GONE);
            } else {
                holder.describeText.setVisibility(View.VISIBLE);
                holder.describeText.setText(task.getTaskDescribe());
            }
            // The subtask data kept in standbyStr2 is parsed and laid out by bindSubTasks.
            bindSubTasks(task, holder, task.getStandbyStr2());

            taskContainer.addView(view);
        }


    }

    /**
     * Slot j shows subtask j when it exists and is hidden otherwise, so three subtasks show slots
     * 0 to 2. A completed parent greys and strikes every subtask whatever its own state, and a
     * null or empty parse hides the whole subtask area.
     */
    private void bindSubTasks(Task task, TaskHolder holder, String subTaskJson) {
        List<SubTask> subs = SubtaskUtils.parseSubtasks(subTaskJson);
        if (subs == null || subs.size() == 0) {
            holder.subtaskLayout.setVisibility(View.GONE);
            return;
        }
        holder.subtaskLayout.setVisibility(View.VISIBLE);
        for (int j = 0; j < 15; j++) {
            SubTaskHolder subHolder = holder.subTasks.get(j);
            if (subs.size() > j) {
                subHolder.root.setVisibility(View.VISIBLE);
                if (task.isComplete() || subs.get(j).isComplete()) {
                    subHolder.text.setTextColor(getResources().getColor(R.color.grey_3));
                    UiHelper.addStrikeThrough(subHolder.text);
                } else {
                    subHolder.text.setTextColor(getResources().getColor(R.color.grey_5));
                    UiHelper.removeStrikeThrough(subHolder.text);
                }

                subHolder.text.setText(subs.get(j).getSubtaskContent());
            } else {
                subHolder.root.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The listener stores the list before rendering, so buildShareText sees the same tasks that
     * are on screen.
     */
    private void loadTasks(){
        taskLoader.queryRecentTasksWithFlag(false, true, "", new TaskDbRequester.RecentListener() {
            @Override
            public void onRecent(List<Task> list, boolean isHistory) {
                setTasks(list);
                showTasks(list);
            }
        });
    }

    private void loadDayTasks(){
        // Queries the tasks for selectedTime; the listener follows the same store-then-render
        // order as loadTasks.
        taskLoader.queryTasksBySelectDate2(false, selectedTime, 1, new TaskDbRequester.SelectDateListener() {
            @Override
            public void onSelectDate(List<Task> list, boolean isHistory) {
                setTasks(list);
                showTasks(list);
            }
        });
    }

    private  void setTasks(List<Task> list){
        this.tasks = list;
    }
    private  void showTasks(List<Task> list){
        renderTasks(list);
    }

    /**
     * Asks WallpaperManager for a screen-sized wallpaper, captures the scroll view and installs
     * the bitmap; any exception is printed and the method returns with nothing set.
     */
    private void setAsWallpaper() {
        WallpaperManager wallpaperManager = null;
        try {
            // Create an instance of WallpaperManager
            wallpaperManager = WallpaperManager.getInstance(this);

            // Set the desired dimensions
            wallpaperManager.suggestDesiredDimensions(LayoutSizes.screenWidth, LayoutSizes.screenHeight);

            Bitmap bitmap = captureScrollView(scrollView);

            // On API 24 and later the four-argument setBitmap with FLAG_LOCK targets only the lock
            // screen; before that only the one-argument form exists, and it sets the system
            // wallpaper.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
            } else {
                wallpaperManager.setBitmap(bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Enables the drawing cache of the ScrollView and creates a bitmap for it,
     * filled with the background color.
     *
     * @param scrollView : the ScrollView to create the bitmap for
     * @return : the created bitmap
     */
    public Bitmap captureScrollView(ScrollView scrollView) {
        scrollView.setDrawingCacheEnabled(true);
        scrollView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return renderViewToBitmap(scrollView);
    }

    /**
     * Render the content into text string.
     * @return text string content
     */

    public String buildShareText() {
        // With no loaded tasks, including before any query has answered, the text is the
        // promotional string followed by a fixed download address.
        if(tasks == null ||  tasks.size() == 0){
            String share = getString(R.string.share_app_text);
            String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.melvetro.list";
            return share + url;
        }else{
            // The header depends on the view mode: 0 gives the app title line plus the date and
            // weekday, 1 recent, 2 inbox, and 3 the category name for the stored id, falling back
            // to the app title when the lookup returns null; any other value leaves the header
            // empty.
            int viewMode = PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021");
            int categoryId = PreferenceStore.getInstance().getInt("category_list_mode_2020217");
            String startTitle = "";
            if(viewMode == 0){
                startTitle = getString(R.string.app_info_about) + "\n" + DateUtils.formatDotDate(selectedTime) + " " + DateUtils.getWeekdayName(this,selectedTime)+ "\n";
            }else if(viewMode == 1){
                startTitle = getString(R.string.recently_10day)+ "\n";
            }else if(viewMode == 2){
                startTitle = getString(R.string.inbox)+ "\n";
            } else if (viewMode == 3) {
                AlarmInfo category = UiHelper.getCategoryById(categoryId);
                startTitle = category != null?category.getName()+ "\n":getString(R.string.app_info_about)+ "\n";
            }

            // Each task adds a new line, a marker that differs for complete and open tasks, then
            // its content; two tasks give the header followed by two marked lines.
            for(int i=0;i<tasks.size();i++){
                String completeTag = "\u25a1 ";
                if(tasks.get(i).isComplete()){
                    completeTag = "\u221a ";
                }
                startTitle+=("\n");
                startTitle += completeTag;
                startTitle += tasks.get(i).getTaskContent();
            }
            return startTitle;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this activity's reference to the bitmap field when it is destroyed.
        bitmap = null;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Views of one inflated task row, filled in renderTasks and handed to bindSubTasks for the
     * subtask slots.
     */
    public class TaskHolder {

        public View layout;
        public TextView numberText;
        public FontTextView contentText;
        public FontTextView describeText;
        public View tagLayout;
        public FontTextView tagText;
        public View subtaskLayout;
        public List<SubTaskHolder> subTasks;
    }

    public class SubTaskHolder {
        public View root;
        public FontTextView text;
    }
}
