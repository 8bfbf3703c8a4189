/*
 * Caps the measured height of a RecyclerView at a size read from the layout's styled attribute,
 * and leaves the parent's height spec unchanged when no positive cap is set.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetro.list.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Zero means no cap; the one-argument constructor skips initialize, so a view built in code
     * stays uncapped.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // If the attribute is absent, the current value of 0 is kept, and match_parent or
        // wrap_content come back negative, so neither sets a cap.
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced, not combined: with a 300px cap, content 500px tall
        // measures at most 300px, even if the parent allowed more.
        heightSpec = mMaxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
