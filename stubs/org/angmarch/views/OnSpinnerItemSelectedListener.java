/*
 * Stand-in for NiceSpinner (com.github.arcadefire:nice-spinner, not served by the registry here):
 * the members RepeatRuleDialog uses, written from it.
 */
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {

    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
