/*
 * Feeds a RecyclerView with a report screen: a header row of four switches at position 0, then one
 * row per BaseItem, each drawn with a layout chosen from the item's module type and its sort
 * order. getItemViewType maps a position to a view type, onCreateViewHolder inflates the matching
 * layout and fills only that layout's holder fields, and onBindViewHolder hands the row to a
 * binder that casts the item to the class its module uses. Tapping a row passes the item stored in
 * the root's tag to itemClickListener, which opens the badge screen, the snow notes screen or a
 * web page. The header only reports switch taps through OnSwitchSelectedListener; the highlighted
 * switch changes only when the caller then calls setSelectedSwitch.
 */
package app.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppGlobals;
import app.core.model.AudioItem;
import app.core.model.BannerItem;
import app.core.model.BaseItem;
import app.core.model.ComparisonCard;
import app.core.model.ImageItem;
import app.core.model.TaskItem;
import app.core.model.TextItem;
import app.core.model.VideoItem;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.acty.BadgeActivity;
import com.melvetro.list.acty.SnowNotesActivity;
import com.melvetro.list.acty.WebActivity;
import com.melvetro.list.widget.FontTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions are shifted by one: position 0 is always the header, and any position p above
 * 0 shows items[p - 1].
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. TYPE_IMAGE_TEXT_2 and TYPE_LINE_CHART_ALT have no layout or binder of
     * their own, so both are built and bound as the fallback cell that shows the update notice.
     */
    private static final int TYPE_TOP_SWITCH = 0;
    private static final int TYPE_IMAGE_TEXT = 1;
    private static final int TYPE_IMAGE_SUB_TEXT = 2;
    private static final int TYPE_IMAGE_TEXT_2 = 3;
    private static final int TYPE_STATISTICS = 4;

    private static final int TYPE_LINE_CHART = 5;
    private static final int TYPE_LINE_CHART_ALT = 6;
    private static final int TYPE_BAR_CHART = 7;
    private static final int TYPE_BAR_GRID_CHART = 8;
    private static final int TYPE_PIE_CHART = 9;
    private static final int TYPE_RADAR_CHART = 10;
    private static final int TYPE_VIP_GUIDE = 11;

    /**
     * Context from the constructor, used to start activities from row taps and to resolve colors
     * in the binders.
     */
    private Context context;
    /**
     * Null until the first non-null setItems; from then on it is the adapter's own list, which
     * setItems refills and setEmpty(true) clears.
     */
    private List<BaseItem> items;
    /**
     * Index 0 to 3 of the highlighted header switch; it starts at 0 and changes only through
     * setSelectedSwitch.
     */
    private int selectedSwitch;
    private OnSwitchSelectedListener switchListener;
    /**
     * While true, getItemCount reports only the header row, whatever items holds.
     */
    private boolean emptyState;

    /**
     * Shared by every row that attaches it to its root. The item's name is read as a command or a
     * URL: "jump:badge" and "jump:snow" open fixed screens, and any other value is opened in
     * WebActivity.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // In this adapter tags are set only by the binders, each time to the row's
                // BaseItem, so the cast holds.
                BaseItem item = (BaseItem) v.getTag();
                // Empty names and the literal text "null" are ignored, so such rows do nothing
                // when tapped.
                if (!TextUtils.isEmpty(item.getName()) && !"null".equals(item.getName())) {
                    if (item.getName().equals("jump:badge")) {
                        context.startActivity(new Intent(context, BadgeActivity.class));
                    } else if (item.getName().equals("jump:snow")) {
                        context.startActivity(new Intent(context, SnowNotesActivity.class));
                    } else {
                        // WebActivity is started without extras; the URL travels only through
                        // AppGlobals.webPageUrl, so it has to be assigned before startActivity.
                        AppGlobals.webPageUrl = item.getName();
                        context.startActivity(new Intent(context, WebActivity.class));
                    }
                }
            }
        }
    };

    /**
     * Only stores the context; items stay null, so getItemCount returns 1 (the header alone) until
     * setItems or setEmpty is called.
     */
    public ReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the base adapter's value, so rows get no ids of their own.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Maps a position to a view type. Position p above 0 reads items[p - 1].getType() and, for
     * modules 1, 3 and 4, the item's getSortOrder(). Example: position 3 holding an ImageItem of
     * type 3 with sort order 1 reads items[2] and returns TYPE_LINE_CHART_ALT, which is drawn as
     * the fallback cell.
     */
    @Override
    public int getItemViewType(int position) {
        // The position check keeps position 0 on the header, and the size check also returns the
        // header type for a null or empty list, the single row that getItemCount reports then.
        if ((items != null && items.size() != 0) && position != 0) {
            int index = position - 1;
            int type = items.get(index).getType();
            // Module 1 picks its layout from TextItem.getStyle(); an unknown style falls back to
            // the plain image/text cell. An item of another class than its module's (TextItem,
            // ImageItem, BannerItem) gets the fallback cell, since each binder casts to that class.
            if (type == 1) {
                // Sort order 2 gives TYPE_IMAGE_TEXT_2, which ends as the update-notice fallback
                // rather than a text cell.
                if (items.get(index) instanceof TextItem) {
                    int subType = ((TextItem) items.get(index)).getSortOrder();
                    if (subType == 0) {
                        return TYPE_IMAGE_TEXT;
                    } else if (subType == 1) {
                        return TYPE_IMAGE_SUB_TEXT;
                    } else if (subType == 2) {
                        return TYPE_IMAGE_TEXT_2;
                    } else {
                        return TYPE_IMAGE_TEXT;
                    }
                } else {
                    return TYPE_IMAGE_TEXT_2;
                }
            } else if (type == 2) {
                // Module 2 has no class or sort-order check; onBindStatistics casts it to
                // ComparisonCard, so a module 2 item must be of that class.
                return TYPE_STATISTICS;
            } else if (type == 3) {
                // Module 3 needs an ImageItem; sort order 1 maps to TYPE_LINE_CHART_ALT, which has
                // no layout or binder and ends as the fallback cell.
                if (items.get(index) instanceof ImageItem) {
                    int subType = ((ImageItem) items.get(index)).getSortOrder();
                    if (subType == 0) {
                        return TYPE_LINE_CHART;
                    } else if (subType == 1) {
                        return TYPE_LINE_CHART_ALT;
                    } else {
                        return TYPE_LINE_CHART;
                    }
                } else {
                    return TYPE_IMAGE_TEXT_2;
                }
            } else if (type == 4) {
                // Module 4 picks between the plain bar chart and the grid bar chart by BannerItem
                // style; any other style uses the plain one.
                if (items.get(index) instanceof BannerItem) {
                    int subType = ((BannerItem) items.get(index)).getSortOrder();
                    if (subType == 0) {
                        return TYPE_BAR_CHART;
                    } else if (subType == 1) {
                        return TYPE_BAR_GRID_CHART;
                    } else {
                        return TYPE_BAR_CHART;
                    }
                } else {
                    return TYPE_IMAGE_TEXT_2;
                }
            } else if (type == 5) {
                // Modules 5, 6 and 88 are not class-checked either; their binders cast to
                // VideoItem, AudioItem and TaskItem in that order.
                return TYPE_PIE_CHART;
            } else if (type == 6) {
                return TYPE_RADAR_CHART;
            } else if (type == 88) {
                return TYPE_VIP_GUIDE;
            }
            // A module type this version does not know (the parser gives -1) gets the fallback
            // cell with the update notice.
            return TYPE_IMAGE_TEXT_2;
        }
        // Reached for position 0 and for an empty list: the switch header.
        return TYPE_TOP_SWITCH;
    }

    /**
     * Adds one row for the header. Example: three items give 4 rows. With emptyState set the
     * result is 1 even if setItems ran afterwards, because setItems does not clear the flag.
     */
    @Override
    public int getItemCount() {
        int count = items == null ? 0 : items.size();
        if (emptyState) {
            return 1;
        }
        return count + 1;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list
     * show only after setItems runs again. A null argument is ignored, with no refresh. It does
     * not clear emptyState, so after setEmpty(true) the caller also needs setEmpty(false) for the
     * rows to appear.
     */
    public void setItems(List<BaseItem> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public int getSelectedSwitch() {
        return selectedSwitch;
    }

    /**
     * Inflates the layout for viewType and fills only the holder fields that layout has; the rest
     * stay null, so each binder may touch only the fields set for its own type. TYPE_IMAGE_TEXT_2
     * and TYPE_LINE_CHART_ALT have no branch here and reach the fallback at the end.
     */
    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP_SWITCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_top, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.switchView0 = view.findViewById(R.id.report_switch);
            holder.switchImage0 = (ImageView) view.findViewById(R.id.report_switch_0_image);
            holder.switchText0 = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.report_switch_0_text);
            holder.switchView1 = view.findViewById(R.id.report_switch_1);
            holder.switchImage1 = (ImageView) view.findViewById(R.id.report_switch_1_image);
            holder.switchText1 = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.report_switch_1_text);
            holder.switchView2 = view.findViewById(R.id.report_switch_2);
            holder.switchImage2 = (ImageView) view.findViewById(R.id.report_switch_2_image);
            holder.switchText2 = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.report_switch_2_text);
            holder.switchView3 = view.findViewById(R.id.report_switch_3);
            holder.switchImage3 = (ImageView) view.findViewById(R.id.report_switch_3_image);
            holder.switchText3 = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.report_switch_3_text);

            // Each switch handler reads selectedSwitch at tap time, so a recycled header reports
            // the current selection. Tapping the switch that is already selected, or any switch
            // while no listener is set, does nothing; the adapter never updates selectedSwitch
            // itself.
            holder.switchView0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedSwitch != 0) {
                        if (switchListener != null) {
                            switchListener.onSwitchSelected(selectedSwitch, 0);
                        }
                    }
                }
            });
            holder.switchView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedSwitch != 1) {
                        if (switchListener != null) {
                            switchListener.onSwitchSelected(selectedSwitch, 1);
                        }
                    }
                }
            });
            holder.switchView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedSwitch != 2) {
                        if (switchListener != null) {
                            switchListener.onSwitchSelected(selectedSwitch, 2);
                        }
                    }
                }
            });
            holder.switchView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedSwitch != 3) {
                        if (switchListener != null) {
                            switchListener.onSwitchSelected(selectedSwitch, 3);
                        }
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_IMAGE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_image_text_0, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.contentText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.content);
            // Rows that can open something on tap get the shared listener on their root.
            holder.rootLayout.setOnClickListener(itemClickListener);
            return holder;
        } else if (viewType == TYPE_IMAGE_SUB_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_image_text_1, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.titleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.title);
            holder.subTitleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.sub_title);
            holder.rootLayout.setOnClickListener(itemClickListener);
            return holder;
        } else if (viewType == TYPE_STATISTICS) {
            // Unlike the other item cells, the statistics cell gets no click listener, so tapping
            // it does nothing even though onBindStatistics tags its root.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_statistics, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.leftView = view.findViewById(R.id.left_view);
            holder.leftTitle = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.left_title);
            holder.leftContent = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.left_content);
            holder.leftDataExplain = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.left_data_explain);
            holder.leftDataRate = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.left_data_rate);
            holder.rightView = view.findViewById(R.id.right_view);
            holder.rightTitle = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.right_title);
            holder.rightContent = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.right_content);
            holder.rightDataExplain = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.right_data_explain);
            holder.rightDataRate = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.right_data_rate);
            return holder;
        } else if (viewType == TYPE_LINE_CHART) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_linechart_0, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.titleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.title);
            holder.subTitleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.sub_title);
            holder.lineChart = (com.melvetro.list.widget.LineChartView) view.findViewById(R.id.line_chart);
            holder.summaryText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.summary);
            holder.rootLayout.setOnClickListener(itemClickListener);
            return holder;
        } else if (viewType == TYPE_BAR_CHART) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_barchart_0, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.titleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.title);
            holder.subTitleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.sub_title);
            holder.barChart = (com.melvetro.list.widget.BarChartView) view.findViewById(R.id.bar_chart);
            holder.summaryText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.summary);
            holder.rootLayout.setOnClickListener(itemClickListener);
            return holder;
        } else if (viewType == TYPE_BAR_GRID_CHART) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_barchart_1, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.titleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.title);
            holder.subTitleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.sub_title);
            holder.barGridChart = (com.melvetro.list.widget.BarGridChartView) view.findViewById(R.id.bar_grid_chart);
            holder.summaryText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.summary);
            holder.rootLayout.setOnClickListener(itemClickListener);
            return holder;
        } else if (viewType == TYPE_PIE_CHART) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_piechart, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.titleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.title);
            holder.subTitleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.sub_title);
            holder.pieChart = (com.melvetro.list.widget.PieChartView) view.findViewById(R.id.pie_chart);
            holder.summaryText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.summary);
            holder.rootLayout.setOnClickListener(itemClickListener);
            return holder;
        } else if (viewType == TYPE_RADAR_CHART) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_radarchart, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.titleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.title);
            holder.subTitleText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.sub_title);
            holder.radarChart = (com.melvetro.list.widget.RadarChartView) view.findViewById(R.id.radar_chart);
            holder.summaryText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.summary);
            holder.rootLayout.setOnClickListener(itemClickListener);
            return holder;
        } else if (viewType == TYPE_VIP_GUIDE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_vip_guide, parent, false);
            final ReportViewHolder holder = new ReportViewHolder(view);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.contentText = (FontTextView) view.findViewById(R.id.content);
            // The VIP guide row is tappable like the other cells; the name of its item decides
            // where the tap leads.
            holder.rootLayout.setOnClickListener(itemClickListener);
            return holder;
        }

        // Unsupported types fall back to the plain image/text cell
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_report_image_text_0, parent, false);
        // Built like TYPE_IMAGE_TEXT, so the fallback branch of onBindViewHolder finds imageView
        // and contentText.
        final ReportViewHolder holder = new ReportViewHolder(view);
        holder.rootLayout = view.findViewById(R.id.root_layout);
        holder.imageView = (ImageView) view.findViewById(R.id.image);
        holder.contentText = (com.melvetro.list.widget.FontTextView) view.findViewById(R.id.content);
        holder.rootLayout.setOnClickListener(itemClickListener);
        return holder;
    }

    /**
     * Recomputes the view type from the position and subtracts one to turn the adapter position
     * into an items index; for the header that index is -1, and onBindTopSwitch does not take it.
     */
    @Override
    public void onBindViewHolder(final ReportViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        final int index = position - 1;

        if (viewType == TYPE_TOP_SWITCH) {
            onBindTopSwitch(holder, viewType);
        } else if (viewType == TYPE_IMAGE_TEXT) {
            onBindImageText(holder, viewType, index);
        } else if (viewType == TYPE_IMAGE_SUB_TEXT) {
            onBindTextSubText(holder, viewType, index);
        } else if (viewType == TYPE_STATISTICS) {
            onBindStatistics(holder, viewType, index);
        } else if (viewType == TYPE_LINE_CHART) {
            onBindLineChart(holder, viewType, index);
        } else if (viewType == TYPE_BAR_CHART || viewType == TYPE_BAR_GRID_CHART) {
            onBindBarChart(holder, viewType, index);
        } else if (viewType == TYPE_PIE_CHART) {
            onBindPieChart(holder, viewType, index);
        } else if (viewType == TYPE_RADAR_CHART) {
            onBindRadarChart(holder, viewType, index);
        } else if (viewType == TYPE_VIP_GUIDE) {
            onBindVipGuide(holder, viewType, index);
        } else {
            // Reached for TYPE_IMAGE_TEXT_2 and TYPE_LINE_CHART_ALT, whose holders come from the
            // fallback layout. The image is hidden and the content shows a fixed notice asking for
            // an update. Holders of these types are bound only here and never get a tag, so
            // tapping them does nothing.
            if (items != null) {
                holder.imageView.setVisibility(View.GONE);
                holder.contentText.setText("当前版本无法显示该模块，请更新");
            }
        }
    }

    /**
     * Tints the four switches from selectedSwitch; a value outside 0 to 3 leaves all four in the
     * unselected color.
     */
    private void onBindTopSwitch(ReportViewHolder holder, int viewType) {
        tintSwitch(selectedSwitch == 0, holder.switchImage0, holder.switchText0);
        tintSwitch(selectedSwitch == 1, holder.switchImage1, holder.switchText1);
        tintSwitch(selectedSwitch == 2, holder.switchImage2, holder.switchText2);
        tintSwitch(selectedSwitch == 3, holder.switchImage3, holder.switchText3);
    }

    /**
     * Casts without a check; getItemViewType sends only TextItem instances here. The content text
     * shows getSubtitle, the image loads getUrl through Picasso with grey_1 as placeholder and
     * error color, and getTitle is read as a background color.
     */
    private void onBindImageText(ReportViewHolder holder, int viewType, int index) {
        BaseItem i = items.get(index);
        TextItem item = (TextItem) i;
        holder.rootLayout.setTag(i);
        holder.contentText.setText(item.getSubtitle());
        // An empty URL hides the image view; without this branch a recycled holder would keep the
        // previous row's picture on screen.
        if (!TextUtils.isEmpty(item.getUrl())) {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(item.getUrl()).placeholder(R.color.grey_1).error(R.color.grey_1).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // With PorterDuff DARKEN each channel keeps the darker of filter and background, so the
        // white filter leaves an opaque background as drawn and the text is dark grey; a color
        // title tints the background and the text turns white. Color.parseColor throws
        // IllegalArgumentException for text it cannot parse, so a non-empty title must be a color
        // string such as "#3366CC".
        if (TextUtils.isEmpty(item.getTitle()) || "null".equals(item.getTitle())) {
            holder.rootLayout.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.DARKEN);
            holder.contentText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
        } else {
            holder.rootLayout.getBackground().setColorFilter(Color.parseColor(item.getTitle()), PorterDuff.Mode.DARKEN);
            holder.contentText.setTextColor(UiHelper.getCompatColor(context, R.color.white));
        }
    }

    /**
     * Casts to TextItem like onBindImageText. The title view shows getIcon and the subtitle shows
     * getTarget; getTitle again picks the background, with grey_6 and grey_4 text on the default
     * white and white text on a color.
     */
    private void onBindTextSubText(ReportViewHolder holder, int viewType, int index) {
        BaseItem i = items.get(index);
        TextItem item = (TextItem) i;
        holder.rootLayout.setTag(i);
        holder.titleText.setText(item.getIcon());
        holder.subTitleText.setText(item.getTarget());
        if (TextUtils.isEmpty(item.getTitle()) || "null".equals(item.getTitle())) {
            holder.rootLayout.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.DARKEN);
            holder.titleText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_6));
            holder.subTitleText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_4));
        } else {
            holder.rootLayout.getBackground().setColorFilter(Color.parseColor(item.getTitle()), PorterDuff.Mode.DARKEN);
            holder.titleText.setTextColor(UiHelper.getCompatColor(context, R.color.white));
            holder.subTitleText.setTextColor(UiHelper.getCompatColor(context, R.color.white));
        }
    }

    /**
     * Draws two side-by-side panels from one ComparisonCard; the left panel is shown for every
     * card, the right one only when it has a title.
     */
    private void onBindStatistics(ReportViewHolder holder, int viewType, int index) {
        BaseItem i = items.get(index);
        ComparisonCard item = (ComparisonCard) i;
        holder.rootLayout.setTag(i);

        // left
        holder.leftTitle.setText(item.getLeftTitle());
        holder.leftContent.setText(item.getLeftContent());
        // INVISIBLE rather than GONE keeps the explain line's space, so the views around it stay
        // in place from row to row.
        if (!TextUtils.isEmpty(item.getLeftDataExplain()) && !"null".equals(item.getLeftDataExplain())) {
            holder.leftDataExplain.setVisibility(View.VISIBLE);
            holder.leftDataExplain.setText(item.getLeftDataExplain());
        } else {
            holder.leftDataExplain.setVisibility(View.INVISIBLE);
        }
        holder.leftDataRate.setText(item.getLeftDataRate());

        // On the default white background all four left texts are grey_5; on a color the title and
        // content turn white and the explain and rate lines grey_0. The back color must be a
        // string Color.parseColor accepts.
        if (TextUtils.isEmpty(item.getLeftBackColor()) || "null".equals(item.getLeftBackColor())) {
            holder.leftView.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.DARKEN);
            holder.leftTitle.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            holder.leftContent.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            holder.leftDataExplain.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            holder.leftDataRate.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
        } else {
            holder.leftView.getBackground().setColorFilter(Color.parseColor(item.getLeftBackColor()), PorterDuff.Mode.DARKEN);
            holder.leftTitle.setTextColor(UiHelper.getCompatColor(context, R.color.white));
            holder.leftContent.setTextColor(UiHelper.getCompatColor(context, R.color.white));
            holder.leftDataExplain.setTextColor(UiHelper.getCompatColor(context, R.color.grey_0));
            holder.leftDataRate.setTextColor(UiHelper.getCompatColor(context, R.color.grey_0));
        }

        // right, hidden when it has no title
        if (TextUtils.isEmpty(item.getRightTitle()) || "null".equals(item.getRightTitle())) {
            holder.rightView.setVisibility(View.GONE);
        } else {
            // A hidden right panel keeps whatever it showed last; every field is rewritten here
            // before the panel is visible again.
            holder.rightView.setVisibility(View.VISIBLE);
            holder.rightTitle.setText(item.getRightTitle());
            holder.rightContent.setText(item.getRightContent());
            if (!TextUtils.isEmpty(item.getRightDataExplain()) && !"null".equals(item.getRightDataExplain())) {
                holder.rightDataExplain.setVisibility(View.VISIBLE);
                holder.rightDataExplain.setText(item.getRightDataExplain());
            } else {
                holder.rightDataExplain.setVisibility(View.INVISIBLE);
            }
            holder.rightDataRate.setText(item.getRightDataRate());

            if (TextUtils.isEmpty(item.getRightBackColor()) || "null".equals(item.getRightBackColor())) {
                holder.rightView.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.DARKEN);
                holder.rightTitle.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
                holder.rightContent.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
                holder.rightDataExplain.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
                holder.rightDataRate.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
            } else {
                holder.rightView.getBackground().setColorFilter(Color.parseColor(item.getRightBackColor()), PorterDuff.Mode.DARKEN);
                holder.rightTitle.setTextColor(UiHelper.getCompatColor(context, R.color.white));
                holder.rightContent.setTextColor(UiHelper.getCompatColor(context, R.color.white));
                holder.rightDataExplain.setTextColor(UiHelper.getCompatColor(context, R.color.grey_0));
                holder.rightDataRate.setTextColor(UiHelper.getCompatColor(context, R.color.grey_0));
            }
        }
    }

    /**
     * Maps ImageItem fields onto the card: getTarget goes to the title, getTitle to the subtitle
     * and getUrl to the summary, and each view is hidden when its value is empty or the text
     * "null". getParts feeds the chart.
     */
    private void onBindLineChart(ReportViewHolder holder, int viewType, int index) {
        BaseItem i = items.get(index);
        ImageItem item = (ImageItem) i;
        holder.rootLayout.setTag(i);

        if (TextUtils.isEmpty(item.getTarget()) || "null".equals(item.getTarget())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getTarget());
        }

        if (TextUtils.isEmpty(item.getTitle()) || "null".equals(item.getTitle())) {
            holder.subTitleText.setVisibility(View.GONE);
        } else {
            holder.subTitleText.setVisibility(View.VISIBLE);
            holder.subTitleText.setText(item.getTitle());
        }

        if (TextUtils.isEmpty(item.getUrl()) || "null".equals(item.getUrl())) {
            holder.summaryText.setVisibility(View.GONE);
        } else {
            holder.summaryText.setVisibility(View.VISIBLE);
            holder.summaryText.setText(item.getUrl());
        }

        // The chart view belongs to a recycled holder, so it is reset before this row's parts are
        // added, then invalidated so it redraws with them.
        holder.lineChart.resetData();
        holder.lineChart.addLineData("", item.getParts());
        holder.lineChart.invalidate();
    }

    /**
     * Uses the same text-to-view mapping as onBindLineChart, for a BannerItem, and serves both bar
     * types.
     */
    private void onBindBarChart(ReportViewHolder holder, int viewType, int index) {
        BaseItem i = items.get(index);
        BannerItem item = (BannerItem) i;
        holder.rootLayout.setTag(i);

        if (TextUtils.isEmpty(item.getTarget()) || "null".equals(item.getTarget())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getTarget());
        }

        if (TextUtils.isEmpty(item.getTitle()) || "null".equals(item.getTitle())) {
            holder.subTitleText.setVisibility(View.GONE);
        } else {
            holder.subTitleText.setVisibility(View.VISIBLE);
            holder.subTitleText.setText(item.getTitle());
        }

        if (TextUtils.isEmpty(item.getUrl()) || "null".equals(item.getUrl())) {
            holder.summaryText.setVisibility(View.GONE);
        } else {
            holder.summaryText.setVisibility(View.VISIBLE);
            holder.summaryText.setText(item.getUrl());
        }

        // onCreateViewHolder set only the chart field that matches viewType; the other field is
        // null in this holder.
        if (viewType == TYPE_BAR_CHART) {
            holder.barChart.resetData();
            holder.barChart.addBarData("", item.getParts());
            holder.barChart.invalidate();
        } else if (viewType == TYPE_BAR_GRID_CHART) {
            holder.barGridChart.resetData();
            holder.barGridChart.addBarData("", item.getParts());
            holder.barGridChart.invalidate();
        }
    }

    /**
     * Same mapping as onBindLineChart for a VideoItem; the pie chart is reset, filled from
     * getParts and redrawn.
     */
    private void onBindPieChart(ReportViewHolder holder, int viewType, int index) {
        BaseItem i = items.get(index);
        VideoItem item = (VideoItem) i;
        holder.rootLayout.setTag(i);

        if (TextUtils.isEmpty(item.getTarget()) || "null".equals(item.getTarget())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getTarget());
        }

        if (TextUtils.isEmpty(item.getTitle()) || "null".equals(item.getTitle())) {
            holder.subTitleText.setVisibility(View.GONE);
        } else {
            holder.subTitleText.setVisibility(View.VISIBLE);
            holder.subTitleText.setText(item.getTitle());
        }

        if (TextUtils.isEmpty(item.getUrl()) || "null".equals(item.getUrl())) {
            holder.summaryText.setVisibility(View.GONE);
        } else {
            holder.summaryText.setVisibility(View.VISIBLE);
            holder.summaryText.setText(item.getUrl());
        }

        holder.pieChart.resetData();
        holder.pieChart.addPieData("", item.getParts());
        holder.pieChart.invalidate();
    }

    /**
     * Same mapping as onBindLineChart for an AudioItem; the radar chart is reset, filled from
     * getParts and redrawn.
     */
    private void onBindRadarChart(ReportViewHolder holder, int viewType, int index) {
        BaseItem i = items.get(index);
        AudioItem item = (AudioItem) i;
        holder.rootLayout.setTag(i);

        if (TextUtils.isEmpty(item.getTarget()) || "null".equals(item.getTarget())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getTarget());
        }

        if (TextUtils.isEmpty(item.getTitle()) || "null".equals(item.getTitle())) {
            holder.subTitleText.setVisibility(View.GONE);
        } else {
            holder.subTitleText.setVisibility(View.VISIBLE);
            holder.subTitleText.setText(item.getTitle());
        }

        if (TextUtils.isEmpty(item.getUrl()) || "null".equals(item.getUrl())) {
            holder.summaryText.setVisibility(View.GONE);
        } else {
            holder.summaryText.setVisibility(View.VISIBLE);
            holder.summaryText.setText(item.getUrl());
        }

        holder.radarChart.resetData();
        holder.radarChart.addRadarData("", item.getParts());
        holder.radarChart.invalidate();
    }

    /**
     * Shows the TaskItem's description, or the open_vip string when it is empty or the text
     * "null"; the tag set here is what the tap listener reads.
     */
    private void onBindVipGuide(ReportViewHolder holder, int viewType, int index) {
        BaseItem i = items.get(index);
        TaskItem item = (TaskItem) i;
        holder.rootLayout.setTag(i);
        holder.contentText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getDescription()) && !"null".equals(item.getDescription())) {
            holder.contentText.setText(item.getDescription());
        } else {
            holder.contentText.setText(R.string.open_vip);
        }
    }

    /**
     * Only calls the base method; the binders reset a holder's views on its next bind instead.
     */
    @Override
    public void onViewRecycled(ReportViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * true clears items and leaves only the header; false only clears the flag, so after
     * setEmpty(true) a later setEmpty(false) still shows just the header until setItems supplies
     * rows. Either way every row is rebound.
     */
    public void setEmpty(boolean empty) {
        this.emptyState = empty;
        if (emptyState) {
            if (items != null) {
                items.clear();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Passing null turns switch taps into no-ops; the handlers read this field on every tap, so a
     * new listener applies at once.
     */
    public void setSwitchListener(OnSwitchSelectedListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Stores the new selection and rebinds every row, which retints the header. There is no range
     * check; a value outside 0 to 3 highlights no switch.
     */
    public void setSelectedSwitch(int selectedSwitch) {
        this.selectedSwitch = selectedSwitch;
        notifyDataSetChanged();
    }

    /**
     * A selected switch gets grey_5 on both icon and label, the others grey_3.
     */
    private void tintSwitch(boolean selected, ImageView switchImage, com.melvetro.list.widget.FontTextView switchText) {
        if (selected) {
            switchImage.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_5));
            switchText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
        } else {
            switchImage.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_3));
            switchText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_3));
        }
    }

    /**
     * Receives the current selection and the tapped switch index, 0 to 3, and is never called when
     * the two are equal. The adapter's highlight changes only if the implementer then calls
     * setSelectedSwitch.
     */
    public interface OnSwitchSelectedListener {
        void onSwitchSelected(int oldSelected, int newSelected);
    }

    /**
     * One holder class for every layout: onCreateViewHolder fills only the fields the inflated
     * layout provides and leaves the rest null.
     */
    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        public View rootLayout;
        public View switchView1;
        public View switchView2;
        public View switchView3;
        public View leftView;
        public View switchView0;
        public com.melvetro.list.widget.FontTextView switchText0;
        public com.melvetro.list.widget.FontTextView switchText1;
        public com.melvetro.list.widget.FontTextView switchText2;
        public com.melvetro.list.widget.FontTextView switchText3;
        public com.melvetro.list.widget.FontTextView leftTitle;
        public com.melvetro.list.widget.FontTextView leftContent;
        public com.melvetro.list.widget.FontTextView leftDataExplain;
        public com.melvetro.list.widget.FontTextView leftDataRate;
        public ImageView switchImage0;
        public ImageView switchImage1;
        public ImageView switchImage2;
        public ImageView switchImage3;
        public com.melvetro.list.widget.FontTextView contentText;
        public ImageView imageView;
        public com.melvetro.list.widget.LineChartView lineChart;
        public com.melvetro.list.widget.BarChartView barChart;
        public com.melvetro.list.widget.BarGridChartView barGridChart;
        public com.melvetro.list.widget.PieChartView pieChart;
        public com.melvetro.list.widget.RadarChartView radarChart;
        public com.melvetro.list.widget.FontTextView subTitleText;
        public com.melvetro.list.widget.FontTextView titleText;
        public com.melvetro.list.widget.FontTextView summaryText;
        public com.melvetro.list.widget.FontTextView rightContent;
        public com.melvetro.list.widget.FontTextView rightDataExplain;
        public com.melvetro.list.widget.FontTextView rightDataRate;
        public com.melvetro.list.widget.FontTextView rightTitle;
        public View rightView;

        public ReportViewHolder(View itemView) {
            super(itemView);
        }
    }
}
