/*
 * A centered guide dialog that shows one message and sends the user into the VIP payment flow. The
 * message comes either as a string or as a string resource resolved at construction. onCreate puts
 * it into the text view and wires learn_more to open the payment selector for rechargeFrom before
 * closing itself.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.melvetro.list.R;

public class VipGuideDialog extends Dialog {

    public Context context;
    public String textStr;
    public int rechargeFrom;

    public VipGuideDialog(Context context, String text, int rechargeFrom) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.textStr = text;
        this.rechargeFrom = rechargeFrom;
    }

    public VipGuideDialog(Context context, int textId, int rechargeFrom) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        // getString throws Resources.NotFoundException if textId is not a string resource, so a
        // bad id fails at construction rather than when the dialog is shown.
        this.textStr = context.getString(textId);
        this.rechargeFrom = rechargeFrom;
    }

    /**
     * Null until onCreate runs on the first show.
     */
    public FontTextView text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_guide);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);
        text = findViewById(R.id.text);
        text.setText(textStr);

        findViewById(R.id.learn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Learn more leads to buying VIP: choose Alipay or WeChat, then the order for this
                // offer's source (rechargeFrom).
                new PaySelectDialog(context, new VipPayHandler(context, rechargeFrom)).show();
                dismiss();
            }
        });
    }


}
