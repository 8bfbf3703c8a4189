package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanlelin.widget.view.titlebar.CysTitleBar;

import toast.StatusBarUtils;

import com.melvetro.list.R;
import com.drarorix.df.base.BaseActivity;
import com.melvetro.list.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * The one base of the app's fragments. A subclass gives its layout by provideLayoutId or
 * provideContentView, then onHandleArguments (in onCreate), onInitializeView and
 * performDataRequest run in that order. A subclass that overrides onTitleBarClick gets a
 * CysTitleBar (titleBar) above its layout; one whose canBackPressed returns true gets the back
 * key in onBackPressed.
 */
public abstract class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

    protected CysTitleBar titleBar;

    @LayoutRes
    public int provideLayoutId() {
        return provideContentView();
    }

    @LayoutRes
    public int provideContentView() {
        return 0;
    }

    public void dismissLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }

    public void initStatusBarHeight(View statusBar) {
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(params);
    }

    public boolean isUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Closes the hosting activity.
     */
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Whether the page wants dark status-bar icons; by default what the host activity uses.
     */
    public boolean isStatusDark() {
        FragmentActivity activity = getActivity();
        return !(activity instanceof BaseActivity) || ((BaseActivity) activity).isDarkStatusBar();
    }

    /**
     * Called with the CysTitleBar position of a click on the title bar, before a back click
     * closes the page.
     */
    public void onTitleBarClick(int position) {

    }

    /**
     * Hook for a page that reacts to a code change; nothing in the base sends one.
     */
    public void onCodeChanged(int code) {

    }

    public boolean canBackPressed() {
        return false;
    }

    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            onHandleArguments(arguments);
        }
        if (canBackPressed()) {
            requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressed();
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;
        if (hasTitleBar()) {
            LinearLayout page = new LinearLayout(inflater.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            titleBar = new CysTitleBar(inflater.getContext());
            titleBar.setOnClickListener(new CysTitleBar.OnTitleBarClickListener() {
                @Override
                public void onClick(int position) {
                    onTitleBarClick(position);
                    if (position == CysTitleBar.POSITION_BACK) {
                        onBackPressed();
                    }
                }
            });
            page.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * inflater.getContext().getResources().getDisplayMetrics().density)));
            View content = inflater.inflate(provideLayoutId(), page, false);
            page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            root = page;
        } else {
            root = inflater.inflate(provideLayoutId(), container, false);
        }
        onInitializeView(root);
        performDataRequest();
        View statusBar = root.findViewById(R.id.status_bar);
        StatusBarUtils.fitStatusBar(statusBar);
        return root;
    }

    /**
     * A title bar is added for the pages that handle its clicks (override onTitleBarClick).
     */
    private boolean hasTitleBar() {
        try {
            return getClass().getMethod("onTitleBarClick", int.class).getDeclaringClass() != BaseFragment.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void onInitializeView(View root) {

    }

    public void onHandleArguments(@NonNull Bundle bundle) {

    }

    public void performDataRequest() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        FragmentActivity activity = getActivity();
        // Only a page that wants other status-bar icons than its activity changes them.
        if (activity instanceof BaseActivity && !isHidden()
                && ((BaseActivity) activity).isDarkStatusBar() != isStatusDark()) {
            StatusBarUtils.setLightMode(activity, isStatusDark());
        }
    }

    public void showLoadingDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog(message);
        }
    }
}
