package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.core.PreferenceStore;
import app.util.AppUtils;

import com.melvetro.list.R;

/**
 * Guide to the pomodoro floating window: "open" asks for the overlay permission for the fragment
 * (its onActivityResult with request code 20 switches the window on); "don't remind" stores
 * have_tomato_floating_guide_count = 2 so the guide is not shown again.
 */
public class FloatingGuideDialog extends Dialog
{
    private final Fragment fragment;

    public FloatingGuideDialog(Context c, Fragment fragment)
    {
        super(c, R.style.dialog_grey_back);
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_floating_guide);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);

        findViewById(R.id.go).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils.requestOverlayPermissionFor(fragment);
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PreferenceStore.getInstance().putInt2(PreferenceStore.HAVE_TOMATO_FLOATING_GUIDE_COUNT, 2);
                dismiss();
            }
        });
    }
}
