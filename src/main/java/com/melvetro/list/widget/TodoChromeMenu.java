/*
 * Builds a modal drop-down menu anchored to a view. Its rows are a header of shortcut icons, a
 * sync status row, three toggle rows, a divider and three action rows. PopupMenuAdapter maps list
 * positions onto six Box entries and reads stored preferences to draw the checkbox states and the
 * sync row. The item click handler set up in the constructor takes the clicked row's Box id back
 * to its action, flips the matching preference and tells the OnChromeMenuListener what changed.
 * Row clicks and header icon clicks close the menu, and after destroy() the menu can no longer be
 * shown.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import app.core.AppGlobals;
import app.core.LayoutSizes;
import app.core.PreferenceStore;
import app.core.model.Box;
import app.sync.TaskDbRequester;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.acty.FeedbackActivity;
import com.melvetro.list.acty.NoteActivity;
import com.melvetro.list.acty.SetActivity;
import com.melvetro.list.acty.SetSyncActivity;
import com.melvetro.list.acty.SetWidgetThemeActivity;

import java.util.ArrayList;

public class TodoChromeMenu {

    /**
     * Created in the constructor and set to null by destroy(). show(), dismiss() and isShowing()
     * all check it for null.
     */
    private ListPopupWindow mPopupWindow;
    private Context context;
    private PopupMenuAdapter adapter;
    private OnChromeMenuListener onChromeMenuListener;
    private LayoutInflater mInflater;

    public TodoChromeMenu(Context context, View anchor, OnChromeMenuListener onChromeMenuListener) {
        this.context = context;
        this.onChromeMenuListener = onChromeMenuListener;

        if (mPopupWindow == null) {

            mPopupWindow = new ListPopupWindow(context);
            mPopupWindow.setAnimationStyle(R.style.ChromeMenuAnimation);
            mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rect_white_10));
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            adapter = new PopupMenuAdapter();
            mPopupWindow.setAnchorView(anchor);
            mPopupWindow.setAdapter(adapter);
            mPopupWindow.setDropDownGravity(Gravity.TOP | Gravity.END);
            mPopupWindow.setModal(true);
            mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 1 is the sync row, whose view carries no Box id, so it is matched
                    // by position before any tag is read.
                    if (position == 1) {
                        // sync
                        context.startActivity(new Intent(context, SetSyncActivity.class));
                    } else if (view.getTag(R.string.tag_key) != null) {
                        // The top row and the divider carry no Box id and have no action here.
                        int n = (int) view.getTag(R.string.tag_key);

                        // n is the Box id stored as the row tag in getView, not the list position.
                        // For example, position 6 holds the Box with id 4.
                        if (n == 1) {
                            // workload
                            boolean workload = PreferenceStore.getInstance().getBooleanOrTrue("set_show_workload_trends");
                            // Each toggle reads with the same default as its checkbox in getView,
                            // so the stored value becomes the opposite of what the row showed.
                            // Workload and completed tasks count as on when never stored; the
                            // calendar subscription counts as off.
                            PreferenceStore.getInstance().putBoolean2("set_show_workload_trends", !workload);
                            if (TodoChromeMenu.this.onChromeMenuListener != null) {
                                // Passes the new value, so the host can show or hide the trends
                                // without reading the setting again.
                                TodoChromeMenu.this.onChromeMenuListener.onVisibleTrends(!workload);
                            }
                        } else if (n == 2) {
                            // finished
                            PreferenceStore.getInstance().putBoolean2("set_show_complete_task", !PreferenceStore.getInstance().getBooleanOrTrue("set_show_complete_task"));
                            if (TodoChromeMenu.this.onChromeMenuListener != null) {
                                TodoChromeMenu.this.onChromeMenuListener.onUpdateList();
                            }
                        } else if (n == 3) {
                            // 订阅日历
                            PreferenceStore.getInstance().putBoolean2("calendar_subscribe_open", !PreferenceStore.getInstance().getBooleanOrFalse("calendar_subscribe_open"));
                            if (TodoChromeMenu.this.onChromeMenuListener != null) {
                                TodoChromeMenu.this.onChromeMenuListener.onUpdateList();
                            }
                        } else if (n == 4) {
                            // share
                            if (TodoChromeMenu.this.onChromeMenuListener != null) {
                                TodoChromeMenu.this.onChromeMenuListener.onShare();
                            }
                        } else if (n == 5) {
                            // widget
                            context.startActivity(new Intent(context, SetWidgetThemeActivity.class));
                        } else if (n == 6) {
                            // setting
                            context.startActivity(new Intent(context, SetActivity.class));
                        }
                    }
                    // Every row click closes the menu, including rows that have no action.
                    dismiss();
                }
            });
        }
    }

    /**
     * After this, show() returns early, so a new instance is needed to open the menu again.
     */
    public void destroy() {
        dismiss();
        mPopupWindow = null;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Redraws every row, so checkbox states, row visibility and the sync row are read again from
     * the stored settings.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void show() {
        if (mPopupWindow == null) {
            return;
        }
        if (mPopupWindow.isShowing()) {
            return;
        }
        // Width and height are recomputed on each show because the view mode can change between
        // shows. Both are base values multiplied by LayoutSizes.scaleFactor.
        mPopupWindow.setWidth((int) (LayoutSizes.scaleFactor * 250));
        // View mode 0 shows every row. Any other mode hides the workload and calendar rows in
        // getView, so the else branch takes two rows off: at scale 1, (6 + 1 − 2) × 45 + 93 = 318.
        if (PreferenceStore.getInstance().getIntOrDefault("bee_list_view_mode_20201021", 0) == 0) {
            // At scale 1 with six entries: (6 + 1) × 45 + 93 = 408.
            mPopupWindow.setHeight((int) ((adapter.getItemsSize() + 1) * 45 * LayoutSizes.scaleFactor + LayoutSizes.scaleFactor * 93));
        }else {
            // two rows are hidden in this view mode
            mPopupWindow.setHeight((int) ((adapter.getItemsSize() + 1-2) * 45 * LayoutSizes.scaleFactor + LayoutSizes.scaleFactor * 93));
        }
        // The list view exists only once the window is shown, so the row animation is attached
        // after show().
        mPopupWindow.show();
        mPopupWindow.getListView().setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(context, R.anim.translate_from_top), 0.2f));
    }

    public class PopupMenuAdapter extends BaseAdapter {

        /**
         * The view types are the header at position 0, the sync row at 1, the divider at 5 and
         * normal rows elsewhere. getViewTypeCount returns 4 to match, so recycled views keep their
         * type.
         */
        private static final int ITEM_FIRST = 0;
        private static final int ITEM_SYNC = 1;
        private static final int ITEM_NORMAL = 2;
        private static final int ITEM_DIV = 3;

        /**
         * getView reads each Box's width as the action id, height as the icon, depth as the title
         * string, and getVisible as whether the row has a checkbox.
         */
        public ArrayList<Box> popupMenuItems;

        public PopupMenuAdapter() {
            popupMenuItems = new ArrayList<>();
            popupMenuItems.add(new Box(1, R.mipmap.icon_trends, R.string.show_workload_trends, true));
            popupMenuItems.add(new Box(2, R.mipmap.icon_cir_point, R.string.show_complete_task, true));
            popupMenuItems.add(new Box(3, R.drawable.icon_subscribe, R.string.calendar_subscribe, true));
            popupMenuItems.add(new Box(4, R.mipmap.icon_task_share, R.string.share_this_page_list));
            popupMenuItems.add(new Box(5, R.mipmap.icon_widget, R.string.vip_power_widget));
            popupMenuItems.add(new Box(6, R.mipmap.icon_set, R.string.settings));
        }

        /**
         * Counts only the Box entries. show() uses it for the height, while getCount adds the
         * three extra rows.
         */
        public int getItemsSize() {
            return popupMenuItems.size();
        }

        @Override
        public int getCount() {
            // Six entries plus the header, the sync row and the divider gives 9 rows.
            return popupMenuItems.size() + 1 + 2;
        }

        @Override
        public Object getItem(int i) {
            return popupMenuItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ITEM_FIRST;
            }
            if (position == 1) {
                return ITEM_SYNC;
            }
            if (position == 5) {
                return ITEM_DIV;
            }
            return ITEM_NORMAL;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            int type = getItemViewType(position);
            final ViewHolder holder;
            // Each type inflates its own layout once. A recycled view comes back with a holder of
            // the matching type, so the header's click listeners are attached only on first
            // inflation.
            if (view == null) {
                holder = new ViewHolder();
                if (type == ITEM_FIRST) {
                    view = mInflater.inflate(R.layout.cell_todo_menu_top, viewGroup, false);
                    holder.menuItemNote = view.findViewById(R.id.first_item_note);
                    holder.menuItemSearch = view.findViewById(R.id.first_item_search);
                    holder.menuItemFeed = view.findViewById(R.id.first_item_feed);
                    holder.menuItemClose = view.findViewById(R.id.first_item_close);
                    holder.menuItemNote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(new Intent(context, NoteActivity.class));
                            dismiss();
                        }
                    });
                    holder.menuItemSearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onChromeMenuListener != null) {
                                onChromeMenuListener.onSearch();
                            }
                            dismiss();
                        }
                    });
                    holder.menuItemFeed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(new Intent(context, FeedbackActivity.class));
                            dismiss();
                        }
                    });
                    holder.menuItemClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismiss();
                        }
                    });
                    // The header's icons animate in one after another, each child delayed by 0.2
                    // of the animation.
                    ViewGroup root = (ViewGroup) view.findViewById(R.id.first_root);
                    root.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(TodoChromeMenu.this.context, R.anim.anim_todo_menu_top), 0.2f));
                } else if (type == ITEM_SYNC) {
                    view = mInflater.inflate(R.layout.cell_todo_menu_sync, viewGroup, false);
                    holder.syncLayout = view.findViewById(R.id.sync_layout);
                    holder.syncIcon = view.findViewById(R.id.sync_icon);
                    holder.syncText = view.findViewById(R.id.sync_text);
                } else if (type == ITEM_NORMAL) {
                    view = mInflater.inflate(R.layout.cell_todo_menu_list, viewGroup, false);
                    holder.menuItemView = view.findViewById(R.id.menu_layout);
                    holder.menuIcon = view.findViewById(R.id.menu_icon);
                    holder.menuText = view.findViewById(R.id.menu_text);
                    holder.smoothCheckBox = view.findViewById(R.id.checkbox);
                } else if (type == ITEM_DIV) {
                    view = mInflater.inflate(R.layout.cell_todo_menu_div, viewGroup, false);
                }
                // The holder goes under the plain tag and the Box id under R.string.tag_key, so
                // neither overwrites the other.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // skip the top row, the sync row and the divider row
            final int i = (position >= 2 && position <= 4) ? position - 2 : position - 3;
            // Positions 2 to 4 map to entries 0 to 2, and positions 6 to 8 map to entries 3 to 5.
            // For position 7, i = 7 − 3 = 4, the widget entry with id 5. For the header, sync and
            // divider rows, i is not used.
            if (type == ITEM_NORMAL) {
                Box ep = popupMenuItems.get(i);
                // This id tag is what onItemClick reads to choose the action.
                view.setTag(R.string.tag_key, ep.getWidth());
                holder.menuText.setText(ep.getDepth());
                holder.menuIcon.setImageResource(ep.getHeight());
                // Visibility is reset first because a recycled row may have been hidden while
                // showing another entry.
                holder.menuItemView.setVisibility(View.VISIBLE);
                if (ep.getVisible()) {
                    holder.smoothCheckBox.setVisibility(View.VISIBLE);
                    // In any view mode other than 0, the workload and calendar rows are hidden,
                    // which matches the two rows show() leaves out of the height.
                    int mode = PreferenceStore.getInstance().getIntOrDefault("bee_list_view_mode_20201021",0);
                    if (ep.getWidth() == 1) {
                        // Workload
                        holder.menuItemView.setVisibility(mode==0?View.VISIBLE:View.GONE);
                        holder.smoothCheckBox.setChecked(PreferenceStore.getInstance().getBooleanOrTrue("set_show_workload_trends"));
                    } else if (ep.getWidth() == 2) {
                        // finished
                        holder.smoothCheckBox.setChecked(PreferenceStore.getInstance().getBooleanOrTrue("set_show_complete_task"));
                    } else if (ep.getWidth() == 3) {
                        // calendar subscription
                        holder.menuItemView.setVisibility(mode==0?View.VISIBLE:View.GONE);
                        holder.smoothCheckBox.setChecked(PreferenceStore.getInstance().getBooleanOrFalse("calendar_subscribe_open"));
                    }
                } else {
                    holder.smoothCheckBox.setVisibility(View.GONE);
                }
            } else if (type == ITEM_SYNC) {
                // The flag chooses the green or red styling. Only the green style varies with
                // the calendar's sync: while it runs, sync_ing without the icon, otherwise
                // sync_success with the icon.
                if (PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint")) {
                    holder.syncLayout.setBackgroundResource(R.drawable.green_rect_stroke_15_chrome);
                    holder.syncIcon.setImageResource(R.drawable.ic_cloud_done_black_24dp);
                    holder.syncIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.green));
                    holder.syncText.setTextColor(UiHelper.getCompatColor(context, R.color.green));
                    if (AppGlobals.isCalendarSyncing) {
                        holder.syncIcon.setVisibility(View.GONE);
                        holder.syncText.setText(R.string.sync_ing);
                    } else {
                        holder.syncIcon.setVisibility(View.VISIBLE);
                        holder.syncText.setText(R.string.sync_success);
                    }
                } else {
                    // The red style shows how many tasks have not been synced yet, instead of a
                    // sync state.
                    holder.syncLayout.setBackgroundResource(R.drawable.red_rect_stroke_15);
                    holder.syncIcon.setImageResource(R.mipmap.icon_no_sync);
                    holder.syncIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.red_6));
                    holder.syncText.setTextColor(UiHelper.getCompatColor(context, R.color.red_6));
                    // The count arrives through a callback. Until updateSuccess runs, the row
                    // keeps whatever text it already had.
                    new TaskDbRequester().querySyncTaskNum2(0, new TaskDbRequester.SyncNumListener() {
                        @Override
                        public void updateSuccess(int num) {
                            holder.syncText.setText(TodoChromeMenu.this.context.getString(R.string.sync_not_yet_num, String.valueOf(num)));
                        }
                    });
                }
            }
            return view;
        }

        /**
         * Holds the views of all three inflated row types. Only the fields for the row's own type
         * are filled in; the rest stay null, and divider rows leave them all null.
         */
        public class ViewHolder {
            public View menuItemView;
            public ImageView menuIcon;
            public FontTextView menuText;
            public SmoothCheckBox smoothCheckBox;

            public ImageView menuItemNote;
            public ImageView menuItemSearch;
            public ImageView menuItemFeed;
            public ImageView menuItemClose;

            public View syncLayout;
            public ImageView syncIcon;
            public FontTextView syncText;

            private ViewHolder() {
            }
        }

    }

    /**
     * Callbacks for the actions the host screen has to carry out itself. Every call from the menu
     * checks the listener for null first.
     */
    public interface OnChromeMenuListener {

        void onShare();

        void onVisibleTrends(boolean workload);

        /**
         * Called after the completed-task or calendar subscription setting is flipped, so the host
         * reloads its list.
         */
        void onUpdateList();

        /**
         * Called from the header's search icon, just before the menu closes.
         */
        void onSearch();

    }

}
