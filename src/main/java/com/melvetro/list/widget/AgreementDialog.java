/*
 * Presents a full-screen agreement dialog that neither the back key nor an outside touch can
 * close, so within this class only the go button dismisses it. Two links each set
 * AppGlobals.webPageUrl to a bundled HTML page and then start WebActivity to show it. Tapping go
 * stores the "show_agreement" flag in PreferenceStore, calls the optional listener and then
 * dismisses.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import app.core.AppGlobals;
import app.core.PreferenceStore;

import com.melvetro.list.R;
import com.melvetro.list.acty.WebActivity;

public class AgreementDialog extends Dialog {

    private Context context;
    private Button goBtn;
    /**
     * May be null; the go button checks it before calling.
     */
    private OnAgreementListener onAgreementListener;

    public AgreementDialog(Context context, OnAgreementListener onAgreementListener) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.onAgreementListener = onAgreementListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Both calls are needed. setCanceledOnTouchOutside(false) blocks touches outside the
        // dialog, and setCancelable(false) also blocks the back key.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        goBtn = (Button) findViewById(R.id.go);
        findViewById(R.id.show_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page to open goes through the static AppGlobals.webPageUrl and is set before
                // startActivity. Whichever link was tapped last overwrites it.
                AppGlobals.webPageUrl = "file:///android_asset/privacy_agreement.html";
                context.startActivity(new Intent(context, WebActivity.class));
            }
        });
        findViewById(R.id.show_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGlobals.webPageUrl = "file:///android_asset/user_agreement.html";
                context.startActivity(new Intent(context, WebActivity.class));
            }
        });
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the listener runs, so the listener already sees it
                // set. With a null listener the dialog still stores the flag and dismisses.
                PreferenceStore.getInstance().putBoolean2("show_agreement", true);
                if (null != onAgreementListener) {
                    onAgreementListener.onAgreeClick();
                }
                    dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Unlike the 101 guide dialog, the height is also MATCH_PARENT, so this dialog covers the
        // whole screen.
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);
    }

    public interface OnAgreementListener {
        void onAgreeClick();
    }
}
