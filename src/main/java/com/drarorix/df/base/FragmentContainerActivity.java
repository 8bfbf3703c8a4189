/*
 * Generic host activity that shows one fragment whose class and arguments arrive in the launching
 * intent. start packs the fragment class as a Serializable and its arguments as a nested Bundle.
 * BaseActivity's onCreate passes the extras to onHandleArguments, which unpacks them, and then
 * calls onViewInitialized, which instantiates the class by name and loads it as the root fragment.
 * switchFragment repeats the instantiate-and-load step later with another class and arguments.
 */
package com.drarorix.df.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import lib.framework.app.helper.ActivityStarter;
import app.base.BaseFragment;
import app.base.BundleBuilder;

import com.melvetro.list.R;

public class FragmentContainerActivity extends BaseActivity {
    public static final String PARAM_FRAGMENT_CLASS = "param_fragment_class";
    public static final String PARAM_FRAGMENT_EXTRAS = "param_fragment_extras";

    /**
     * Set only from the intent, and null when the intent carried no class.
     */
    private Class<? extends BaseFragment> mFragmentClz;
    private Bundle mFragmentExtras;
    private BaseFragment fragment;

    @Override
    public int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    /**
     * 返回当前的分发参数
     *
     * @return 参数
     */
    public Bundle getFragmentExtras() {
        return mFragmentExtras;
    }

    @Override
    public void onHandleArguments(@NonNull Bundle argumentsBundle) {
        super.onHandleArguments(argumentsBundle);
        if (argumentsBundle != null) {
            //noinspection unchecked
            mFragmentClz = (Class<? extends BaseFragment>) argumentsBundle.getSerializable(PARAM_FRAGMENT_CLASS);
            mFragmentExtras = argumentsBundle.getBundle(PARAM_FRAGMENT_EXTRAS);
        }
    }

    @Override
    public void onViewInitialized() {
        fragment = createFragmentInstance();
        if (fragment != null) {
            loadRootFragment(R.id.activity_container, fragment);
        }
    }

    /**
     * 切换分发参数
     *
     * @param fragmentClz 分发类
     * @param extras      分发参数
     */
    public void switchFragment(Class<? extends BaseFragment> fragmentClz, Bundle extras) {
        BaseFragment fragment = createFragmentInstance(fragmentClz, extras);
        if (fragment != null) {
            loadRootFragment(R.id.activity_container, fragment);
        }
    }

    @Override
    public void performDataRequest() {
    }

    /**
     * If no class was passed, getName throws; the exception is caught and null is returned, so
     * onViewInitialized loads nothing and the container stays empty. Fragment.instantiate also
     * needs a public no-argument constructor on the class.
     */
    private BaseFragment createFragmentInstance() {
        try {
            return (BaseFragment) Fragment.instantiate(this, mFragmentClz.getName(), mFragmentExtras);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public BaseFragment createFragmentInstance(Class<? extends BaseFragment> fragmentClz, Bundle extras) {
        try {
            return (BaseFragment) Fragment.instantiate(this, fragmentClz.getName(), extras);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses true for needFinishParent, which is passed on to ActivityStarter.
     */
    public static void start(Context context, Class<? extends BaseFragment> fragmentClz, Bundle extras) {
        start(context, fragmentClz, true, extras);
    }

    /**
     * The keys written here must match those read in onHandleArguments.
     */
    public static void start(Context context, Class<? extends BaseFragment> fragmentClz, boolean needFinishParent, Bundle extras) {
        ActivityStarter.start(context, FragmentContainerActivity.class, needFinishParent, BundleBuilder.create()
                .putSerializable(FragmentContainerActivity.PARAM_FRAGMENT_CLASS, fragmentClz)
                .putBundle(FragmentContainerActivity.PARAM_FRAGMENT_EXTRAS, extras));
    }
}
