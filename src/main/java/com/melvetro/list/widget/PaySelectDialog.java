/*
 * Presents a centred dialog with two options, and tapping either one reports it to an
 * OnPaySelectListener and then dismisses the dialog. init builds the layout from onCreate, so the
 * views and click handlers exist only once the dialog is first shown. setPayType stores an int
 * that is passed unchanged to whichever callback fires, so it must be called before the user taps.
 */
package com.melvetro.list.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvetro.list.R;

/**
 * 描述：充值方式选择Dialog
 */
public class PaySelectDialog extends Dialog
{
    private Context context;
    private OnPaySelectListener onPaySelectListener;
    /**
     * Stays 0 when setPayType is never called, and that 0 is what the callbacks receive.
     */
    private int payType = 0;

    public PaySelectDialog(Context c, OnPaySelectListener onPaySelectListener)
    {
        super(c);
        this.context = c;
        this.onPaySelectListener = onPaySelectListener;
    }

    public interface OnPaySelectListener
    {
        void onAlipaySelect(int payType);
        void onWechatSelect(int payType);
    }

    private void init()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_select, null);
        setContentView(view);

        view.findViewById(R.id.alipay).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null listener is allowed; the tap then only dismisses the dialog.
                if (null != onPaySelectListener)
                    onPaySelectListener.onAlipaySelect(payType);
                dismiss();
            }
        });
        view.findViewById(R.id.wxpay).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null != onPaySelectListener)
                    onPaySelectListener.onWechatSelect(payType);
                dismiss();
            }
        });

        Window window = PaySelectDialog.this.getWindow();
        // The cast requires the constructor's context to be an Activity, and any other Context
        // throws ClassCastException here during onCreate.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The window width is 80% of the display width, truncated to an int; a 1080 px wide
        // display gives 864 px.
        params.width = (int) (manager.getDefaultDisplay().getWidth() * 0.8); // 设置宽度
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setPayType(int type)
    {
        this.payType = type;
    }
}
