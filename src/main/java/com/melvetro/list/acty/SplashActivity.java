/*
 * Activity with no code of its own beyond the platform defaults.
 */
package com.melvetro.list.acty;

import android.app.Activity;

public class SplashActivity extends Activity {
}
