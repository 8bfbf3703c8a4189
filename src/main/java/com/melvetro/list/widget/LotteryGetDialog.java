/*
 * Shows a centered prize dialog for a product, loading its logo and a message with its brand name.
 * The go button calls the listener, if one is given, and then dismisses; the cancel button only
 * dismisses. Touching outside does not close it.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import app.core.model.ProductInfo;

import com.melvetro.list.R;
import com.squareup.picasso.Picasso;

public class LotteryGetDialog extends Dialog {
    
    private Context context;
    private ProductInfo lotteryNum;
    private ImageView imageView;
    private FontTextView textView;
    private OnGetListener onGetListener;

    /**
     * The product is read in onCreate, so it must be non-null by the time the dialog is shown.
     */
    public LotteryGetDialog(Context context, ProductInfo lotteryNum, OnGetListener onGetListener) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.lotteryNum = lotteryNum;
        this.onGetListener = onGetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery_get);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        imageView = findViewById(R.id.pic_image);
        textView = findViewById(R.id.text);
    
        // The logo is loaded only when a URL is present; grey is shown while loading and if
        // loading fails.
        if (!TextUtils.isEmpty(lotteryNum.getLogoUrl())) {
            Picasso.get()
                    .load(lotteryNum.getLogoUrl())
                    .placeholder(R.color.grey_0)
                    .error(R.color.grey_0).into(imageView);
        }
        // Builds the message text with the product's brand name inserted.
        textView.setText("恭喜您，免费获得" + lotteryNum.getBrandName() + "！");

        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; dismiss still runs without it.
                if (onGetListener != null) {
                    onGetListener.onGet();
                }
                dismiss();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    
    /**
     * Receives the go button tap before the dialog closes.
     */
    public interface OnGetListener {
        void onGet();
    }
}
