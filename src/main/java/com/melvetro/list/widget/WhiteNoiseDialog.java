/*
 * A centered, full-width picker for a background sound. onCreate gives each item view its own
 * click handler, which reports a fixed tuple of raw sound resource, icon resource, color resource
 * and localized name to the listener and then dismisses the dialog. show() is overridden to widen
 * the window once it is on screen. The listener is optional: with none, every item simply closes
 * the dialog.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melvetro.list.R;

public class WhiteNoiseDialog extends Dialog {

    private Context context;
    /**
     * Optional; every handler checks it for null before calling onSelect.
     */
    private OnWhiteNoiseListener onWhiteNoiseListener;

    public WhiteNoiseDialog(Context context, OnWhiteNoiseListener onWhiteNoiseListener) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.onWhiteNoiseListener = onWhiteNoiseListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_white_noise);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);
        findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry passes 0 instead of a raw resource; Android resource ids are never 0,
                // so the listener can recognise it as the choice with no sound file. It shares its
                // icon and color with the cafe entry, so only res and the name tell the two apart.
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(0, R.drawable.ic_cafe_black_24dp, R.color.orange_7, context.getString(R.string.white_noise));
                // The listener is called before dismiss, so it receives the choice while the
                // dialog is still showing; the name is resolved from the context at tap time, not
                // when the dialog is built.
                dismiss();
            }
        });
        findViewById(R.id.item_cafe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.coffee_shop, R.drawable.ic_cafe_black_24dp, R.color.orange_7, context.getString(R.string.coffee_shop));
                dismiss();
            }
        });

        findViewById(R.id.item_ocean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.ocean, R.mipmap.icon_ocean, R.color.classics_blue_4, context.getString(R.string.ocean));
                dismiss();
            }
        });

        findViewById(R.id.item_river).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brook entry reuses the ocean icon, so a caller that keys on iconRes cannot
                // tell it from the ocean entry, while res stays distinct.
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.brook, R.mipmap.icon_ocean, R.color.marrs_green_5, context.getString(R.string.brook));
                dismiss();
            }
        });
        findViewById(R.id.item_rainwater_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.rain_to_glass, R.mipmap.icon_small_rain, R.color.purple, context.getString(R.string.rainwater_to_window));
                dismiss();
            }
        });
        findViewById(R.id.item_rain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.rain, R.mipmap.icon_big_rain, R.color.green, context.getString(R.string.spring_rain));
                dismiss();
            }
        });

        findViewById(R.id.item_forest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.forest, R.mipmap.icon_forest, R.color.marrs_green_6, context.getString(R.string.forest));
                dismiss();
            }
        });

        findViewById(R.id.item_fire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.fire, R.mipmap.icon_fire, R.color.red_6, context.getString(R.string.stove));
                dismiss();
            }
        });

        findViewById(R.id.item_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.twitter, R.mipmap.icon_twitter, R.color.green, context.getString(R.string.twitter));
                dismiss();
            }
        });

        findViewById(R.id.item_thunderstorm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.thunderstorm, R.mipmap.icon_thunderstorm, R.color.zblue_7, context.getString(R.string.thunderstorm));
                dismiss();
            }
        });

        findViewById(R.id.item_thunderstorm_bonfire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the thunderstorm icon with a different color and sound, so res and
                // colorRes are what set it apart from the plain thunderstorm entry.
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.thunderstorm_bonfire, R.mipmap.icon_thunderstorm, R.color.orange_6, context.getString(R.string.thunderstorm_bonfire));
                dismiss();
            }
        });

        findViewById(R.id.item_street).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.street, R.mipmap.icon_street, R.color.grey_5, context.getString(R.string.street));
                dismiss();
            }
        });

        findViewById(R.id.item_train).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteNoiseListener != null)
                    onWhiteNoiseListener.onSelect(R.raw.train, R.mipmap.icon_train, R.color.classics_blue_5, context.getString(R.string.train));
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The window settings below run after super.show(), which performs onCreate on the first
        // call, so they override the width and height the dialog theme applied when the window was
        // set up.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view's padding removes any inset from the theme background, so
        // MATCH_PARENT reaches both screen edges; setAttributes then pushes the edited params to
        // the window.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }


    public interface OnWhiteNoiseListener {
        /**
         * colorRes is a color resource id, not a resolved color int, so the listener must look it
         * up before use; res is a raw resource id, or 0 for item_0.
         */
        void onSelect(int res, int iconRes, int colorRes, String name);
    }
}
