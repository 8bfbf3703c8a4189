package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.core.fragment.CoreFragment;

import toast.StatusBarUtils;

import com.melvetro.list.R;
import com.drarorix.df.base.BaseActivity;
import com.drarorix.df.widget.loading.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends CoreFragment {

    private LoadingDialog loadingDialog;

    @LayoutRes
    public abstract int provideLayoutId();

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            onHandleArguments(arguments);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(provideLayoutId(), container, false);
        onInitializeView(root);
        performDataRequest();
        View statusBar = root.findViewById(R.id.status_bar);
        StatusBarUtils.fitStatusBar(statusBar);
        return root;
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
    }

    public void showLoadingDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog(message);
        }
    }
}
