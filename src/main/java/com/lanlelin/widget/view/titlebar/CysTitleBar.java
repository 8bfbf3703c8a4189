package com.lanlelin.widget.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetro.list.R;

/**
 * A page title bar: a back button at the start and a centred title. Clicks are reported with
 * the position of the item (POSITION_BACK, POSITION_TITLE).
 */
public class CysTitleBar extends FrameLayout {

    public static final int POSITION_BACK = 0;
    public static final int POSITION_TITLE = 1;

    public interface OnTitleBarClickListener {
        void onClick(int position);
    }

    public final ImageView backView;
    public final TextView titleView;

    public CysTitleBar(Context context) {
        this(context, null);
    }

    public CysTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.todo_ic_back);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        // 48dp is converted to pixels by the screen density and truncated; for example, density
        // 2.75 gives 132 px.
        int size = (int) (48 * density);
        addView(backView, new LayoutParams(size, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // Children of a FrameLayout overlap, so the title is centred in the full bar width,
        // whatever space the back icon takes.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnClickListener(final OnTitleBarClickListener listener) {
        // Even with a null listener, both children get click handlers and become clickable, but a
        // click has no effect.
        backView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(POSITION_BACK);
            }
        });
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(POSITION_TITLE);
            }
        });
    }
}
