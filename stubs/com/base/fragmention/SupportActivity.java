/*
 * Stand-in for the Fragmentation library's SupportActivity (me.yokeyword:fragmentationx, which the
 * app carried as com.base.fragmention; not served by the registry here): the AppCompatActivity
 * base of BaseActivity with the member FragmentContainerActivity calls.
 */
package com.base.fragmention;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class SupportActivity extends AppCompatActivity {

    /** shows the fragment as the only one in the container, replacing what was there */
    public void loadRootFragment(int containerId, Fragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
