/*
 * Hosts the main screen: five tab fragments under a bottom navigation bar, plus a side drawer that
 * switches the to-do list's view mode. initFragments builds the fragment list so each index
 * matches a tab position, but adds only tab 0 at first; swapFragment adds the others the first
 * time they are chosen. Every tab change goes through navListener into switchTab, which swaps
 * fragments, sets bar colours and updates currentTab. Launch and new intents steer the screen
 * through extras: new_main_todo may first redirect to a lock screen, then opens the add-task
 * dialog or a task, and target=switchTab selects a tab. Other screens call the public methods to
 * change tabs, start the pomodoro or go full screen.
 */
package com.melvetro.list.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.calendar.CalendarFragment;
import app.calendar.SettingsFragment;
import app.calendar.TodoFragment;
import app.calendar.TodoReportFragment;
import app.tomato.TomatoFragment;
import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.core.net.ResultCallback;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UiHelper;
import app.ui.tab.TabPage;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.moudle.protect.lock.LockActivity;
import com.melvetro.list.service.FloatingTomatoService;
import com.melvetro.list.widget.SlideDrawerLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements ResultCallback {

    private BottomNavigationView bottomNav;
    private TodoFragment todoFragment;
    private CalendarFragment dailyFragment;
    private TodoReportFragment planFragment;
    private SettingsFragment mineFragment;
    private TomatoFragment tomatoFragment;
    /**
     * The index in this list is the tab position, so currentTab and the position passed to
     * switchTab both index into it.
     */
    private List<Fragment> fragments;
    /**
     * Index of the fragment now showing; swapFragment hides it on the next switch, so it must be
     * updated after each swap.
     */
    private int currentTab = 0;
    /**
     * Records whether a tab has been shown before. On the first visit a freshly added fragment
     * gets its own lifecycle calls. After that, selecting the tab calls onResume by hand. Example:
     * the first tap on tab 2 finds the flag false and only adds the fragment, and the second tap
     * calls onResume directly. Tab 0 starts true because initFragments already added it.
     */
    private boolean firstLoadTab0 = true, firstLoadTab1, firstLoadTab2, firstLoadTab3, firstLoadTab4;
    public static final int TAB_ONE= 1;
    public static final int TAB_TWO = 2;
    /**
     * Values of the new_main_todo extra: 12 asks for the add-task dialog and 13 opens the task
     * named by the taskId extra.
     */
    public static final int NEW_TODO_ACTION = 12;
    public static final int OPEN_TASK_ACTION = 13;
    public static final int ACTION_ELEVEN = 11;
    public static final int ACTION_TEN = 10;
    /**
     * Written only by setFullScreen.
     */
    public boolean isFullscreen;
    private SlideDrawerLayout drawerLayout;

    /**
     * Returning true marks the item as selected. Ids not listed return false, which leaves the
     * selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_0:
                    switchTab(0);
                    return true;
                case R.id.navigation_1:
                    switchTab(1);
                    return true;
                case R.id.navigation_2:
                    switchTab(2);
                    return true;
                case R.id.navigation_3:
                    switchTab(3);
                    return true;
                case R.id.navigation_4:
                    switchTab(4);
                    return true;
            }
            return false;
        }
    };

    private void initFragments(int newMainTodo){
        Logger.logInfo(getClass(), "newIntentMainTodo initFragments " + newMainTodo);
        fragments = new ArrayList<>();
        todoFragment = new TodoFragment();
        fragments.add(todoFragment);
        dailyFragment = new CalendarFragment();
        fragments.add(dailyFragment);
        // navigation_2 is the pomodoro tab (openTomatoForTask, setFullScreen) and navigation_3 the
        // mine tab (showMineTab); the report tab is navigation_4.
        tomatoFragment = new TomatoFragment();
        fragments.add(tomatoFragment);
        mineFragment = new SettingsFragment();
        fragments.add(mineFragment);
        planFragment = new TodoReportFragment();
        fragments.add(planFragment);
        // A positive action first checks the lock settings. A non-null lock_key goes to
        // LockActivity, otherwise a non-null finger_key goes to FingerprintActivity. Either way
        // the activity finishes before any fragment is committed.
        if(newMainTodo>0){
            String lockKey = PreferenceStore.getInstance().getString("lock_key");
            String fingerKey = PreferenceStore.getInstance().getString("finger_key");
            if(lockKey!=null){
                startActivity(new Intent(this, LockActivity.class));
                finish();
                return;
            }else if(fingerKey!=null){
                startActivity(new Intent(this, FingerprintActivity.class));
                finish();
                return;
            }
            final Bundle bundle = new Bundle();
            bundle.putInt("new_main_todo",newMainTodo);
            if(newMainTodo==OPEN_TASK_ACTION){
                String taskId = getIntent().getStringExtra("taskId");
                bundle.putString("taskId", taskId);
            }
            fragments.get(0).setArguments(bundle);
        }
        // Only the first tab's fragment is added at start; swapFragment adds the others on demand.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_item, fragments.get(0), "single_pane").show(fragments.get(0)).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        // No saved fragments are restored (see onRestoreInstanceState), so the tabs are always
        // built fresh.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        // The drawer helper wraps the layout's DrawerLayout and its left panel, and the back key
        // and getDrawerLayout use it.
        drawerLayout = new SlideDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout),
                (RelativeLayout) findViewById(R.id.left_drawer));
        drawerLayout.setSlideListener(new SlideDrawerLayout.OnSlideListener() {
            @Override
            public void onSwitchSlide(int action, int param) {
                // The drawer entries are the list view modes: 0 calendar day, 1 recent days,
                // 2 inbox, 3 one category (param is its id).
                PreferenceStore.getInstance().putInt2(PreferenceStore.BEE_LIST_VIEW_MODE_20201021, action);
                if (action == 3) {
                    PreferenceStore.getInstance().putInt2(PreferenceStore.CATEGORY_LIST_MODE_2020217, param);
                }
                // The mode is stored before refreshTodo, so the to-do fragment reads the new value
                // when it updates its title.
                refreshTodo();
            }
        });
        initFragments(getIntent().getIntExtra("new_main_todo", 0));
        // initFragments may have finished the activity for a lock redirect, and then no bars or
        // tabs are set up.
        if (isFinishing()) {
            return;
        }
        AppUtils.setStatusBarColorLight(this, R.attr.color_6);
        AppUtils.setNavigationBarWhite(this);
        openTargetTab(getIntent());
    }

    /**
     * Extras target="switchTab" with page=TabPage id select that tab (AppGlobals.openMainTab).
     */
    private void openTargetTab(Intent intent) {
        if ("switchTab".equals(intent.getStringExtra("target"))) {
            // page indexes the items array below; a missing extra selects tab 0.
            int page = intent.getIntExtra("page", 0);
            int[] items = {R.id.navigation_0, R.id.navigation_1, R.id.navigation_2, R.id.navigation_3, R.id.navigation_4};
            // Out-of-range pages, such as -1 or 5, are ignored.
            if (page >= 0 && page < items.length) {
                // Setting the selected item fires navListener, so the tab change goes through
                // switchTab like a tap.
                bottomNav.setSelectedItemId(items[page]);
            }
        }
    }

    private void switchTab(int position) {
        // Every branch does the same work except the status bar: tabs 0 and 2 use the themed light
        // colours color_6 and color_5, while tabs 1, 3 and 4 use plain white.
        if (position == 0) {
            swapFragment(currentTab,position);
            AppUtils.setStatusBarColorLight(this,R.attr.color_6);
            bottomNav.setBackgroundColor(UiHelper.getCompatColor(this,R.color.white));
            if(firstLoadTab0){
                fragments.get(position).onResume();
            }
            firstLoadTab0 = true;
        } else if (position == 1) {
            swapFragment(currentTab,position);
            getWindow().setStatusBarColor(UiHelper.getCompatColor(this,R.color.white));
            bottomNav.setBackgroundColor(UiHelper.getCompatColor(this,R.color.white));
            if(firstLoadTab1){
                fragments.get(position).onResume();
            }
            firstLoadTab1 = true;
        }else if (position == 2) {
            swapFragment(currentTab,position);
            AppUtils.setStatusBarColorLight(this,R.attr.color_5);
            bottomNav.setBackgroundColor(UiHelper.getCompatColor(this,R.color.white));
            if(firstLoadTab2){
                fragments.get(position).onResume();
            }
            firstLoadTab2 = true;
        } else if (position == 3) {
            swapFragment(currentTab,position);
            getWindow().setStatusBarColor(UiHelper.getCompatColor(this,R.color.white));
            bottomNav.setBackgroundColor(UiHelper.getCompatColor(this,R.color.white));
            if(firstLoadTab3){
                fragments.get(position).onResume();
            }
            firstLoadTab3 = true;
        }else if(position==4){
            swapFragment(currentTab,position);
            getWindow().setStatusBarColor(UiHelper.getCompatColor(this,R.color.white));
            bottomNav.setBackgroundColor(UiHelper.getCompatColor(this,R.color.white));
            if(firstLoadTab4){
                fragments.get(position).onResume();
            }
            firstLoadTab4 = true;
        }

        // Set only after the swap, because swapFragment needs the old value to know which fragment
        // to hide.
        currentTab = position;
    }

    public SlideDrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void openTomatoForTask(Task task) {
        // Only works when the set_tomato_module preference is true or unset. It leaves the task in
        // AppGlobals with isTomatoTaskPending set, then selects the pomodoro tab through the
        // navigation bar.
        if(PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module")){
            AppGlobals.isTomatoTaskPending = true;
            AppGlobals.currentTask = task;
            bottomNav.setSelectedItemId(R.id.navigation_2);
        }
    }

    public void refreshTodo() {
        if(todoFragment!=null){
            todoFragment.updateTitleMode();
        }
    }

    public void setFullScreen(boolean fullscreen){
        // The flag is recorded even when bottomNav is not set up yet; the bar changes are then
        // skipped.
        isFullscreen = fullscreen;
        if(bottomNav==null){
            return;
        }
        if(fullscreen){
            getWindow().setStatusBarColor(UiHelper.getCompatColor(this,R.color.black));
            bottomNav.setVisibility(View.GONE);
            AppUtils.setNavigationBarColorRes(this,R.color.black);
        }else{
            bottomNav.setVisibility(View.VISIBLE);
            AppUtils.setStatusBarColorLight(this,R.attr.color_5);
            AppUtils.setNavigationBarWhite(this);
        }
    }

    public void searchTodo(String taskId){
        // An empty or null id is ignored, and so is a call made before the fragments exist.
        if (!TextUtils.isEmpty(taskId)) {
            if(todoFragment!=null){
                todoFragment.openTaskDelayed(taskId);
            }
        }
    }

    public void swapFragment(int from, int to) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(fragments.get(from));
        // The fade animation is set only when the fragment is first added; later switches are
        // plain hide and show.
        if (!fragments.get(to).isAdded()) {
            fragmentTransaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out).add(R.id.fragment_item,
                    fragments.get(to));
        }
        // Allowing state loss lets a tab switch after the state has been saved go through instead
        // of throwing.
        fragmentTransaction.show(fragments.get(to)).commitAllowingStateLoss();
    }

    public void showMineTab(){
        bottomNav.setSelectedItemId(R.id.navigation_3);
    }

    public void showHomeTab(){
        bottomNav.setSelectedItemId(R.id.navigation_0);
    }

    @Override
    public void Failed(String method, int errorCode, String error) {

    }

    @Override
    public void Success(String method, Object ret) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Does not call super, so no saved state is restored.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the floating pomodoro service along with this screen, but only when its flag says
        // it is running.
        if(FloatingTomatoService.isRunning){
            stopService(new Intent(this, FloatingTomatoService.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: close an open drawer, then leave the calendar's task list
        // if that tab has been shown and is current. While a sync runs, back goes to the home
        // screen instead, so this activity is not finished mid-sync. Otherwise the default back
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout != null && drawerLayout.isDrawerOpen()) {
                drawerLayout.toggleDrawer();
                return true;
            } else if(firstLoadTab1&&dailyFragment!=null&&currentTab == 1){
                if(dailyFragment.isTaskListVisible()){
                    dailyFragment.switchView(false);
                    return true;
                }
            }
            if(AppGlobals.isSyncing||AppGlobals.isCalendarSyncing){
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        String type = intent.getType();
        // For shared plain text, the EXTRA_TEXT value is stored in AppGlobals.currentUserId and
        // the title is only logged.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String extraTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
                String extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
                AppGlobals.currentUserId = extraText;
                Logger.logInfo(getClass(),"onNewIntent 系统分享 text/plain  title = " + extraTitle +"  text = "+extraText);
            }
        }

        int newMainTodo = intent.getIntExtra("new_main_todo",0);
        Logger.logInfo(getClass(), "newIntentMainTodo onNewIntent " + newMainTodo);
        // Unlike the launch path, a new intent checks no lock and only acts on the already-built
        // to-do fragment.
        if(newMainTodo==NEW_TODO_ACTION){
            todoFragment.showAddTaskDialogIfNeeded();
        }else if(newMainTodo==OPEN_TASK_ACTION){
            // The home tab is selected first, so the task opens in the visible to-do fragment.
            showHomeTab();
            searchTodo(intent.getStringExtra("taskId"));
        }
        // The tab target is applied last, so it can move away from the home tab chosen above.
        if (bottomNav != null) {
            openTargetTab(intent);
        }
    }

}
