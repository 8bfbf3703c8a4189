/*
 * Shows a centered, full-width dialog whose text and four images come from PreferenceStore keys
 * read in onCreate. A fixed icon is shown while each image loads or when it fails. Tapping outside
 * or the ok view dismisses it. The window size is set in show() after super.show(), which creates
 * the dialog and runs onCreate first, so the views and stored values are in place before the
 * window is resized.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.PreferenceStore;

import com.melvetro.list.R;
import com.squareup.picasso.Picasso;

public class Activity101GuideDialog extends Dialog {
    public Context context;

    public Activity101GuideDialog(Context context) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ac_101_guide);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);

        // The view is cast to FontTextView, so the layout's R.id.text must be that type, or this
        // line throws ClassCastException before any value is loaded.
        TextView text = (FontTextView) findViewById(R.id.text);
        ImageView image1 = (ImageView) findViewById(R.id.image1);
        ImageView image2 = (ImageView) findViewById(R.id.image2);
        ImageView image3 = (ImageView) findViewById(R.id.image3);
        ImageView image4 = (ImageView) findViewById(R.id.image4);

        // TextUtils.isEmpty treats null and "" alike, so a missing or empty stored text leaves
        // whatever text the layout already holds.
        String textS = PreferenceStore.getInstance().getString("activity_101_text");
        if (!TextUtils.isEmpty(textS)) {
            text.setText(textS);
        }
        // The four URLs are passed on as stored, except that an empty one is passed as null. Each view gets
        // R.mipmap.icon_sale in both its C and its g call.
        String image1Url = PreferenceStore.getInstance().getString("activity_101_image_1");
        String image2Url = PreferenceStore.getInstance().getString("activity_101_image_2");
        String image3Url = PreferenceStore.getInstance().getString("activity_101_image_3");
        String image4Url = PreferenceStore.getInstance().getString("activity_101_image_4");
        Picasso.get()
                .load(TextUtils.isEmpty(image1Url) ? null : image1Url)
                .placeholder(R.mipmap.icon_sale)
                .error(R.mipmap.icon_sale)
                .into(image1);
        Picasso.get()
                .load(TextUtils.isEmpty(image2Url) ? null : image2Url)
                .placeholder(R.mipmap.icon_sale)
                .error(R.mipmap.icon_sale)
                .into(image2);
        Picasso.get()
                .load(TextUtils.isEmpty(image3Url) ? null : image3Url)
                .placeholder(R.mipmap.icon_sale)
                .error(R.mipmap.icon_sale)
                .into(image3);
        Picasso.get()
                .load(TextUtils.isEmpty(image4Url) ? null : image4Url)
                .placeholder(R.mipmap.icon_sale)
                .error(R.mipmap.icon_sale)
                .into(image4);

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The attributes are read again after showing and written back with setAttributes so the
        // width change takes effect. Zeroing the decor padding lets MATCH_PARENT reach both screen
        // edges.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);
    }
}
