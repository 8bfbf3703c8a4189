/*
 * Runs a left-side navigation drawer. It finds the fixed entries and a category list inside the
 * drawer panel, reports each tap to an OnSlideListener as an action code plus a parameter, and
 * then closes the drawer. Category data comes from a CategoryListRequest sent through ApiClient,
 * with this object as the ResultCallback. Success fills the adapter, and a cached copy read from
 * PreferenceStore is parsed into the adapter each time the drawer opens. Users cannot swipe the
 * drawer open, so it opens only through toggleDrawer, which also resizes the panel and highlights
 * the entry matching the stored view mode.
 */
package com.melvetro.list.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutSizes;
import app.core.PreferenceStore;
import app.task.adapter.CategoryAdapter;
import app.core.model.AlarmInfo;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.CategoryListRequest;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;

import java.util.ArrayList;
import java.util.List;

public class SlideDrawerLayout implements ResultCallback {

    private Context context;
    private DrawerLayout drawerLayout;
    private RelativeLayout leftDrawerLayout;
    private View drawerCalender, drawerRecently, listNoneCategoryLayout;
    private ImageView drawerCalenderIcon, drawerRecentlyIcon;
    private FontTextView drawerCalenderText, drawerRecentlyText;
    private RecyclerView recyclerView;
    private CategoryAdapter categoryListAdapter;
    /**
     * This may stay null, and every tap handler checks it first, so until setSlideListener is
     * called taps only close the drawer.
     */
    private OnSlideListener onSlideListener;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    public SlideDrawerLayout(Context context, DrawerLayout drawerLayout, RelativeLayout leftDrawerLayout) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.leftDrawerLayout = leftDrawerLayout;

        drawerCalender = leftDrawerLayout.findViewById(R.id.drawer_calender);
        drawerCalenderIcon = leftDrawerLayout.findViewById(R.id.drawer_calender_icon);
        drawerCalenderText = leftDrawerLayout.findViewById(R.id.drawer_calender_text);
        drawerRecently = leftDrawerLayout.findViewById(R.id.drawer_recently);
        drawerRecentlyIcon = leftDrawerLayout.findViewById(R.id.drawer_recently_icon);
        drawerRecentlyText = leftDrawerLayout.findViewById(R.id.drawer_recently_text);

        recyclerView = leftDrawerLayout.findViewById(R.id.list_recycler);
        listNoneCategoryLayout = leftDrawerLayout.findViewById(R.id.list_none_category);

        // Locked-closed mode blocks the user's edge swipe, but the programmatic openDrawer call in
        // openDrawer still works because lock mode restricts only gestures.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A fully transparent scrim means the content behind the open drawer is not dimmed.
        drawerLayout.setScrimColor(0x00000000);

        leftDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume clicks so they do not reach the views behind the drawer.
            }
        });
        drawerCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSlideListener != null) {
                    onSlideListener.onSwitchSlide(0, 0);
                }
                closeDrawer();
            }
        });
        drawerRecently.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSlideListener != null) {
                    onSlideListener.onSwitchSlide(1, 0);
                }
                closeDrawer();
            }
        });
        listNoneCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSlideListener != null) {
                    onSlideListener.onSwitchSlide(2, 0);
                }
                closeDrawer();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reports both the add row and category taps through this listener, and each
        // handler ends by closing the drawer.
        categoryListAdapter = new CategoryAdapter(context, 0, true, new CategoryAdapter.CategoryListener() {
            @Override
            public void onCategoryAdd() {
                new CategoryAddDialog(context, new CategoryAddDialog.OnCategoryAddListener() {
                    @Override
                    public void onAddSuccess() {
                        ToastUtils.showShortToastRes(context, R.string.tip_add_success);
                        // The list is requested again after a successful add, so the new category
                        // appears once the server replies through Success.
                        apiGetCategoryList();
                    }
                }).show();
                // This runs right after show() returns, not when the dialog finishes, so the
                // drawer closes while the dialog is still up.
                closeDrawer();
            }

            @Override
            public void onCategoryClick(AlarmInfo category) {
                if (onSlideListener != null) {
                    onSlideListener.onSwitchSlide(3, category.getId());
                }
                closeDrawer();
            }
        });
        recyclerView.setAdapter(categoryListAdapter);

        // The overridden callbacks only call super. Registering the toggle as a drawer listener on
        // the next line is what lets it follow open and close events.
        actionBarDrawerToggle = new ActionBarDrawerToggle((Activity) context, drawerLayout, R.string.app_info_about, R.string.closed_fullscreen_mode) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Registered once the toggle exists.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        leftDrawerLayout.findViewById(R.id.list_all_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CategoryManageDialog(context).show();
                closeDrawer();
            }
        });

        // The first fetch starts at construction, so the list depends on this reply or on the
        // cache read when the drawer opens.
        apiGetCategoryList();
    }

    /**
     * The reply comes back asynchronously through Failed or Success on this object, not as a
     * return value.
     */
    private void apiGetCategoryList() {
        ApiClient.send(new CategoryListRequest(), this);
    }

    private void closeDrawer() {
        // Checking the open state makes a call while the drawer is already closed do nothing.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            drawerLayout.closeDrawer(leftDrawerLayout);
        }
    }

    /**
     * updateSelectItem runs only when the drawer actually goes from closed to open, so sizing and
     * highlighting are refreshed on each opening and never on close.
     */
    private void openDrawer() {
        if (drawerLayout != null && !drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            drawerLayout.openDrawer(leftDrawerLayout);
            updateSelectItem();
        }
    }

    private void showCategoryDataFromCache() {
        // A missing or empty cache string skips parsing and leaves the adapter's current list in
        // place.
        String apiCacheData = PreferenceStore.getInstance().getString("last_category_data_cache");
        if (!TextUtils.isEmpty(apiCacheData)) {
            // This uses the same parser as the live request, so cached and fresh data share one
            // format. Because it runs on every opening, it replaces whatever Success set earlier
            // until the next reply arrives. The cast is unchecked.
            categoryListAdapter.setCategories((List<AlarmInfo>) new CategoryListRequest().getParser().parse(apiCacheData));
        }
    }

    private void updateSelectItem() {
        ViewGroup.MarginLayoutParams layoutParams = (DrawerLayout.LayoutParams) leftDrawerLayout.getLayoutParams();
        // The width is set to two thirds of the screen, dividing first in integer math. For
        // example, 1080 gives 360 * 2 = 720, and 1000 gives 333 * 2 = 666.
        layoutParams.width = LayoutSizes.screenWidth / 3 * 2;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        leftDrawerLayout.setLayoutParams(layoutParams);

        int viewMode = PreferenceStore.getInstance().getIntOrDefault("bee_list_view_mode_20201021", 0);
        // With a stored default of 0, zero or any negative mode highlights the calendar entry, 1
        // highlights the recent entry and 2 highlights the no-category entry. Any value above 2
        // leaves all three white and grey.
        if (viewMode <= 0) {
            // The highlighted entry gets the green background and the theme's color_6 tint, and
            // the other two get a white background and grey_5.
            drawerCalender.setBackgroundResource(R.drawable.green1_shape_rect);
            drawerCalenderIcon.setColorFilter(UiHelper.getThemeColorFromContext(context, R.attr.color_6));
            drawerCalenderText.setTextColor(UiHelper.getThemeColorFromContext(context, R.attr.color_6));
            drawerRecently.setBackgroundResource(R.drawable.shape_rect_white);
            drawerRecentlyIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
            drawerRecentlyText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            listNoneCategoryLayout.setBackgroundResource(R.drawable.shape_rect_white);
        } else if (viewMode == 1) {
            drawerCalender.setBackgroundResource(R.drawable.shape_rect_white);
            drawerCalenderIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
            drawerCalenderText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            drawerRecently.setBackgroundResource(R.drawable.green1_shape_rect);
            drawerRecentlyIcon.setColorFilter(UiHelper.getThemeColorFromContext(context, R.attr.color_6));
            drawerRecentlyText.setTextColor(UiHelper.getThemeColorFromContext(context, R.attr.color_6));
            listNoneCategoryLayout.setBackgroundResource(R.drawable.shape_rect_white);
        } else if (viewMode == 2) {
            drawerCalender.setBackgroundResource(R.drawable.shape_rect_white);
            drawerCalenderIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
            drawerCalenderText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            drawerRecently.setBackgroundResource(R.drawable.shape_rect_white);
            drawerRecentlyIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
            drawerRecentlyText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            listNoneCategoryLayout.setBackgroundResource(R.drawable.green1_shape_rect);
        } else {
            drawerCalender.setBackgroundResource(R.drawable.shape_rect_white);
            drawerCalenderIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
            drawerCalenderText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            drawerRecently.setBackgroundResource(R.drawable.shape_rect_white);
            drawerRecentlyIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
            drawerRecentlyText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            listNoneCategoryLayout.setBackgroundResource(R.drawable.shape_rect_white);
        }

        // The rows are redrawn before the cache is applied below, so a later setCategories call
        // decides the final contents.
        if (categoryListAdapter != null) {
            categoryListAdapter.notifyDataSetChanged();
        }

        showCategoryDataFromCache();
    }

    @Override
    public void Failed(String action, int errorCode, String errorInfo) {
        // A code of -1 shows the message alone, and any other code is appended. For example, "Not
        // found" with 404 shows "Not found (404)".
        if (errorCode != -1) {
            ToastUtils.showShortToast(context, errorInfo + " (" + errorCode + ")");
        } else {
            ToastUtils.showShortToast(context, errorInfo);
        }
    }

    @Override
    public void Success(String action, Object result) {
        // Only the category-list action updates the adapter, and any other action delivered to
        // this callback is ignored. The result is cast to ArrayList without a check.
        if (action.equals("todoList/getCategoryList")) {
            categoryListAdapter.setCategories((ArrayList<AlarmInfo>) result);
        }
    }

    /**
     * This returns false rather than throwing when no DrawerLayout was supplied.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(leftDrawerLayout);
    }

    public void setSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * Inside this class this is the only route to openDrawer, so it is how the resize, highlight
     * and cache reload get triggered.
     */
    public void toggleDrawer() {
        if (drawerLayout == null) {
            return;
        }
        if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    /**
     * The codes sent are 0, 1 and 2 from the fixed entries with param 0, and 3 from a category tap
     * with that category's id as param. The first three match the view mode values tested in
     * updateSelectItem.
     */
    public interface OnSlideListener {
        void onSwitchSlide(int action, int param);
    }
}
