/*
 * Shows a full-screen guide of four remote images, each sized in onCreate to a common width and to
 * a height taken from its own aspect ratio. Outside touches don't close it, but cancelable is left
 * at its default, so the back key can still cancel it. The start view dismisses it. Each image
 * shows a grey colour while loading and if loading fails.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.core.LayoutSizes;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.squareup.picasso.Picasso;

public class AppGuideDialog extends Dialog {

    private Context context;

    public AppGuideDialog(Context context) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_guide);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        ImageView guideImage1 = (ImageView) findViewById(R.id.guide_image_1);
        Picasso.get()
                .load("http://images.example/new_guide_pic3.png")
                .placeholder(R.color.grey_1)
                .error(R.color.grey_1)
                .into(guideImage1);
        // image width: base size minus 20dp * 4 of margins
        int widthImage1 = (int) (LayoutSizes.screenWidth - LayoutSizes.scaleFactor * 20.0F * 4.0F);
        // Height is width / 641 * 641, so this image is square. For example, with screenWidth 1080
        // and scaleFactor 3, the width is 1080 - 3 * 20 * 4 = 840 and the height is 840.
        UiHelper.setLinearSize(guideImage1, widthImage1, (int) (widthImage1 * 1f / 641 * 641));

        ImageView guideImage2 = (ImageView) findViewById(R.id.guide_image_2);
        Picasso.get()
                .load("http://images.example/new_guide_pic1.png")
                .placeholder(R.color.grey_1)
                .error(R.color.grey_1)
                .into(guideImage2);
        // The 1f makes the division floating-point; in int arithmetic 840 / 1008 would truncate to
        // 0. Here the height is 840 / 1008 * 672 = 560.
        UiHelper.setLinearSize(guideImage2, widthImage1, (int) (widthImage1 * 1f / 1008 * 672));

        ImageView guideImage3 = (ImageView) findViewById(R.id.guide_image_3);
        Picasso.get()
                .load("http://images.example/new_guide_pic4.png")
                .placeholder(R.color.grey_1)
                .error(R.color.grey_1)
                .into(guideImage3);
        // Same rule with a 1080:697 ratio. A width of 840 gives (int) (840 / 1080 * 697) = 542.
        UiHelper.setLinearSize(guideImage3, widthImage1, (int) (widthImage1 * 1f / 1080 * 697));

        ImageView guideImage4 = (ImageView) findViewById(R.id.guide_image_4);
        Picasso.get()
                .load("http://images.example/new_guide_pic2.png")
                .placeholder(R.color.grey_1)
                .error(R.color.grey_1)
                .into(guideImage4);
        // Same rule with a 1024:684 ratio. A width of 840 gives (int) (840 / 1024 * 684) = 561.
        UiHelper.setLinearSize(guideImage4, widthImage1, (int) (widthImage1 * 1f / 1024 * 684));

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);
    }
}
