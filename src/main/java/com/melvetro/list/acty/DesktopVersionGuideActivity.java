/*
 * Another empty activity; it defines no layout, views or behaviour.
 */
package com.melvetro.list.acty;

import android.app.Activity;

public class DesktopVersionGuideActivity extends Activity {
    public DesktopVersionGuideActivity() {
    }
}
