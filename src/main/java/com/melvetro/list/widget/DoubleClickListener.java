/*
 * Treats two clicks less than 800 ms apart as a double click and calls onDoubleClick. The last
 * click time is static, so all instances share it, and clicks on different views count toward each
 * other.
 */
package com.melvetro.list.widget;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_TIME = 800;
    private static long lastClickTime = 0;

    public abstract void onDoubleClick(View v);

    @Override
    public void onClick(View v) {
        //获取当前时间
        long currentTime = System.currentTimeMillis();
        // Example: clicks at 1000 and 1500 ms fire onDoubleClick. A third click at 2000 fires it
        // again, because each click becomes the new reference.
        if (currentTime - lastClickTime < DOUBLE_TIME) {
            onDoubleClick(v);
        }
        lastClickTime = currentTime;
    }
}
