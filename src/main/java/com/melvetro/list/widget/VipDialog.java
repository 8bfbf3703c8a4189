/*
 * A VIP offer dialog with two looks, chosen once by the isOpened flag given to the constructor.
 * onCreate inflates the layout and wires the close icon to a plain dismiss. It wires the open-free
 * text to a dismiss followed by the optional callback. When isOpened is true, it then restyles the
 * same views into the activated look. The flag is set only in the constructor and read only in
 * onCreate.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.base.util.ResourceUtils;

import com.melvetro.list.R;

public class VipDialog extends Dialog {

    private Context context;
    /**
     * May be null; the confirm tap then only closes the dialog.
     */
    private IClickCallback callback;
    private boolean isOpened;

    public VipDialog(Context context, boolean isOpened, IClickCallback callback) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.callback = callback;
        this.isOpened = isOpened;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
        // Touching outside, the back key and the close icon all dismiss without reaching the
        // callback; only tv_open_free leads to onConfirm.
        setCanceledOnTouchOutside(true);
        ImageView ivClose = findViewById(R.id.iv_vip_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvOpenFree = findViewById(R.id.tv_open_free);
        tvOpenFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the callback runs after this dialog has already been
                // asked to close.
                dismiss();
                if (callback != null)
                    callback.onConfirm();
            }
        });

        // VIP already activated: switch the dialog to its confirmation look
        if (this.isOpened) {
            findViewById(R.id.vg_mysterious).setVisibility(View.GONE);
            findViewById(R.id.last_line).setVisibility(View.GONE);
            // The three selection marks hidden by the layout are shown only in the activated look,
            // alongside hiding the mysterious group and the last line.
            findViewById(R.id.iv_select_backup).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_select_protect).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_select_theme).setVisibility(View.VISIBLE);

            findViewById(R.id.top_bg).setBackgroundResource(R.drawable.shape_me_vip_open_dialog_bg);

            TextView tvTop = findViewById(R.id.tv_top);
            tvTop.setTextColor(ResourceUtils.getColor(R.color.white));
            tvTop.setText("恭喜您！成功开通30天VIP会员");

            ImageView ivVipIcon = findViewById(R.id.iv_vip_icon);
            ivVipIcon.setImageResource(R.drawable.icon_vip_has_open);

            // The width is written into the existing layout params during onCreate, before the
            // first layout pass, so it takes effect without a separate setLayoutParams call.
            tvOpenFree.getLayoutParams().width = ResourceUtils.dpToPx(130.0F);
            tvOpenFree.setText("立即体验");

            ivClose.setImageResource(R.drawable.icon_vip_dialog_close_light);
        }
    }

    public interface IClickCallback {
        void onConfirm();
    }
}
