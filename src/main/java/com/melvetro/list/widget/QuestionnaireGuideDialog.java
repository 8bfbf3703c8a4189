/*
 * Shows a centred dialog whose learn_more view opens WebActivity on a fixed web page, records a
 * flag in PreferenceStore and closes the dialog. Tapping outside also closes it, but then the flag
 * is not written.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.core.AppGlobals;
import app.core.PreferenceStore;

import com.melvetro.list.R;
import com.melvetro.list.acty.WebActivity;

public class QuestionnaireGuideDialog extends Dialog
{
    public Context context;

    public QuestionnaireGuideDialog(Context c)
    {
        super(c, R.style.dialog_grey_back);
        this.context = c;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_questionnaire);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);

        findViewById(R.id.learn_more).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The page address goes into the shared AppGlobals.webPageUrl field before the
                // activity starts; it is not passed in the Intent.
                AppGlobals.webPageUrl = "https://wj.qq.com/s2/8085551/48f9/";
                context.startActivity(new Intent(context, WebActivity.class));
                // have_questionnaire becomes true only when learn_more is tapped, not when the
                // dialog is merely shown.
                PreferenceStore.getInstance().putBoolean2("have_questionnaire", true);
                QuestionnaireGuideDialog.this.dismiss();
            }
        });
    }
}
