/*
 * Shows a dialog where the user enters a category name and picks a colour, then sends an
 * AddCategoryRequest through ApiClient with the dialog itself as the result callback. While the
 * request is in flight the add button is hidden and a loading indicator is shown. Failed and
 * Success both hide the indicator and bring the button back. On success the dialog also notifies
 * OnCategoryAddListener and closes itself. Preset name buttons fill the name field, and the colour
 * dots and the colour wheel all write to selectColor, which is the value sent with the request.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.core.PreferenceStore;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.AddCategoryRequest;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Server replies reach this dialog through the ResultCallback methods Failed and Success, keyed by
 * API name.
 */
public class CategoryAddDialog extends Dialog implements ResultCallback {

    /**
     * Kept for toasts, the VIP guide dialog and the colour picker, all of which need the hosting
     * context.
     */
    private Context context;
    private OnCategoryAddListener onCategoryAddListener;
    private FontEdit inputName;
    private ImageView categoryColor;
    private Button btnAdd;
    private AVLoadingIndicatorView loading;
    // The seven preset colours (as the recommend_color_1..7 dots show them). selectColor starts
    // as the colour category_color shows, so the colour wheel opens on a valid colour.
    private String recommendColor_1 = "#E13E39";
    private String recommendColor_2 = "#FF9800";
    private String recommendColor_3 = "#FFC816";
    private String recommendColor_4 = "#4CAF50";
    private String recommendColor_5 = "#4773FA";
    private String recommendColor_6 = "#9C27B0";
    private String recommendColor_7 = "#F06292";
    private String recommendColor_Diy = "";
    private String selectColor = recommendColor_5;

    public CategoryAddDialog(@NonNull Context context, OnCategoryAddListener onCategoryAddListener) {
        super(context);
        this.context = context;
        this.onCategoryAddListener = onCategoryAddListener;
    }

    @Override
    public void Failed(String apiName, int errorCode, String errorMsg) {
        if (errorCode != -1) {
            ToastUtils.showShortToast(context, errorMsg + " (" + errorCode + ")");
        } else {
            ToastUtils.showShortToast(context, errorMsg);
        }
        // Restores the idle state set up by the add button so the user can correct the input and
        // retry.
        loading.hide();
        btnAdd.setVisibility(View.VISIBLE);
        // For error code 115 a VipGuideDialog is opened as well, but only when the stored
        // isDoublemint flag is not set.
        if (errorCode == 115 && !PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint")) {
            new VipGuideDialog(context, R.string.open_vip_remove_list_num_limit, 24).show();
        }
    }

    @Override
    public void Success(String apiName, Object datas) {
        // Only the add-category reply is handled; replies for any other API name are ignored.
        if (apiName.equals("todoList/addCategoryList")) {
            // If the dialog was already dismissed when the reply arrives, nothing happens and the
            // listener is not told about the new category.
            if (isShowing()) {
                loading.hide();
                btnAdd.setVisibility(View.VISIBLE);

                // The listener is optional; a null listener just means the dialog closes without
                // notifying anyone.
                if (onCategoryAddListener != null) {
                    onCategoryAddListener.onAddSuccess();
                }
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those lookups would
        // return null.
        setContentView(R.layout.dialog_category_add);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);//外部点击取消

        inputName = findViewById(R.id.input_name);
        categoryColor = findViewById(R.id.category_color);
        btnAdd = findViewById(R.id.btn_add);
        loading = findViewById(R.id.loading);
        // The indicator starts hidden so that only the add button shows until a request is sent.
        loading.hide();

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace is rejected, e.g. "   " trims to "" and
                // shows the cannot-be-empty tip.
                if (inputName.length() == 0 || inputName.getText().toString().trim().equals("")) {
                    ToastUtils.showShortToastRes(context, R.string.tip_cannot_empty);
                    return;
                }
                // INVISIBLE keeps the button's space in the layout, and because the button cannot
                // be tapped a second request cannot be sent before Failed or Success makes it
                // visible again.
                btnAdd.setVisibility(View.INVISIBLE);
                loading.show();
                // The name is sent trimmed, so "  Work " is sent as "Work", together with the
                // current selectColor hex string.
                final AddCategoryRequest request = new AddCategoryRequest(
                        inputName.getText().toString().trim(),
                        selectColor
                );
                ApiClient.send(request, CategoryAddDialog.this);
            }
        });


        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Each preset name button replaces the field's text with a string resource, then moves the
        // cursor to the end so typing continues after it.
        findViewById(R.id.recommend_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputName.setText(R.string.recommend_category_1);
                inputName.setSelection(inputName.length());

            }
        });


        findViewById(R.id.recommend_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputName.setText(R.string.recommend_category_2);
                inputName.setSelection(inputName.length());
            }
        });

        findViewById(R.id.recommend_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputName.setText(R.string.recommend_category_3);
                inputName.setSelection(inputName.length());
            }
        });

        findViewById(R.id.recommend_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputName.setText(R.string.recommend_category_4);
                inputName.setSelection(inputName.length());
            }
        });


        // Each colour dot stores its preset as selectColor and tints the category_color preview
        // with it, so the preview always matches what will be sent.
        findViewById(R.id.recommend_color_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColor = recommendColor_1;
                categoryColor.setColorFilter(Color.parseColor(selectColor));
            }
        });


        findViewById(R.id.recommend_color_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColor = recommendColor_2;
                categoryColor.setColorFilter(Color.parseColor(selectColor));
            }
        });

        findViewById(R.id.recommend_color_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColor = recommendColor_3;
                categoryColor.setColorFilter(Color.parseColor(selectColor));
            }
        });

        findViewById(R.id.recommend_color_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColor = recommendColor_4;
                categoryColor.setColorFilter(Color.parseColor(selectColor));
            }
        });


        findViewById(R.id.recommend_color_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColor = recommendColor_5;
                categoryColor.setColorFilter(Color.parseColor(selectColor));
            }
        });

        findViewById(R.id.recommend_color_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColor = recommendColor_6;
                categoryColor.setColorFilter(Color.parseColor(selectColor));
            }
        });

        findViewById(R.id.recommend_color_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColor = recommendColor_7;
                categoryColor.setColorFilter(Color.parseColor(selectColor));
            }
        });

        findViewById(R.id.recommend_color_diy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a circular colour wheel that starts on the current selectColor and has no
                // alpha slider; only the positive button changes the selection.
                ColorPickerDialogBuilder
                        .with(context)
                        .setTitle(R.string.list_color)
                        .initialColor(Color.parseColor(selectColor))
                        .showAlphaSlider(false)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(8)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            // Live changes while dragging the wheel are ignored; the colour is
                            // applied only on confirm.
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton(R.string.sure, new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // parseColor needs the leading '#'
                                selectColor = "#" + Integer.toHexString(selectedColor);
                                categoryColor.setColorFilter(Color.parseColor(selectColor));
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            // Cancelling leaves selectColor and the preview unchanged.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });


    }


    /**
     * Called only after the server confirms the add and while the dialog is still showing.
     */
    public interface OnCategoryAddListener {
        void onAddSuccess();
    }
}
