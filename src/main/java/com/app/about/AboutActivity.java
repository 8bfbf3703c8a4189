package com.app.about;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorix.about.bean.InfoItem;
import com.melvetro.list.R;

import java.util.List;

/**
 * Shows the about page set up through AboutManager.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        AboutManager.Config config = AboutManager.config();

        findViewById(R.id.about_root).setBackgroundColor(config.backgroundColor);
        View titleBar = findViewById(R.id.about_title_bar);
        titleBar.setBackgroundColor(config.titleBarColor);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // titleBarHeight is in dp: 48 at density 3.0 becomes 144 pixels, and the cast drops any
        // fraction.
        params.height = (int) (config.titleBarHeight * getResources().getDisplayMetrics().density);
        titleBar.setLayoutParams(params);
        ImageView back = findViewById(R.id.about_back);
        // A value of 0 keeps the icon set in the layout.
        if (config.backIcon != 0) {
            back.setImageResource(config.backIcon);
        }
        back.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.about_title);
        title.setText(config.title);
        title.setTextColor(config.titleTextColor);
        // INVISIBLE keeps the title's space, so the rest of the bar does not shift when the title
        // is hidden.
        title.setVisibility(config.showTitle ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.about_title_divider).setVisibility(config.showDivider ? View.VISIBLE : View.GONE);

        View header = findViewById(R.id.about_header);
        ImageView logo = findViewById(R.id.about_logo);
        logo.setImageDrawable(config.logo);
        TextView appName = findViewById(R.id.about_app_name);
        appName.setText(config.appName);
        appName.setTextColor(config.appNameColor);
        // appNameSize is in sp, so it follows the user's font scale.
        appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.appNameSize);
        TextView description = findViewById(R.id.about_description);
        description.setText(config.description);
        // A null or empty description hides the line.
        description.setVisibility(TextUtils.isEmpty(config.description) ? View.GONE : View.VISIBLE);
        header.setOnClickListener(v -> {
            // The listener is read on each click, so it may be set or cleared after the page
            // opens; when it is null, the click does nothing.
            if (AboutManager.headerClickListener != null) {
                AboutManager.headerClickListener.onClick(v);
            }
        });

        LinearLayout itemsView = findViewById(R.id.about_items);
        List<InfoItem> items = AboutManager.items();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Rows are added only here, so changing the items later does not update a page that is
        // already open. An empty list leaves the section empty.
        for (int i = 0; i < items.size(); i++) {
            final InfoItem item = items.get(i);
            // Copied to a final local for the lambda; it is the item's index in
            // AboutManager.items().
            final int position = i;
            // Passing the parent gives the row its LayoutParams, while false leaves attaching to
            // the addView call below.
            View row = inflater.inflate(R.layout.about_item, itemsView, false);
            ((TextView) row.findViewById(R.id.about_item_title)).setText(item.title);
            TextView subTitle = row.findViewById(R.id.about_item_subtitle);
            subTitle.setText(item.subTitle);
            // A null or empty subtitle collapses its line.
            subTitle.setVisibility(TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE);
            ((TextView) row.findViewById(R.id.about_item_value)).setText(item.value);
            row.findViewById(R.id.about_item_arrow).setVisibility(item.showArrow ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.about_item_divider).setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
            row.setOnClickListener(v -> {
                if (AboutManager.itemClickListener != null) {
                    AboutManager.itemClickListener.onItemClick(AboutActivity.this, position, item.key);
                }
            });
            itemsView.addView(row);
        }

        TextView copyright = findViewById(R.id.about_copyright);
        copyright.setText(config.copyright);
    }
}
