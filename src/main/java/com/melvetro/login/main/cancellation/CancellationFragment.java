/*
 * Shows a centered dialog that asks the user to close their account and, on confirmation, asks the
 * login service to cancel it. The static show method stores the caller's callback on a new
 * fragment and displays it. onInitializeView styles the window and wires three buttons: close and
 * cancel only dismiss, while the sure button dismisses, reads the current UserInfo and opens a
 * second TwoButtonDialog naming the account. Confirming there sends cancellationAccount with the
 * user's uuid. The main-thread reply either fires onSuccess and clears the stored user info, or
 * logs and toasts a failure, and both paths close the confirm dialog.
 */
package com.melvetro.login.main.cancellation;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import common.helper.ui.fragment.BaseDialogFragment;
import app.util.ToastUtils;
import com.common.core.AppContext;
import app.util.Logger;
import app.common.base.util.ResourceUtils;
import com.app.core.util.SpanBuilder;
import com.app.core.util.ViewUtils;
import com.common.net.MessageSender;

import com.melvetro.list.R;
import com.melvetro.login.net.ILoginService;
import com.lanlelin.net.CysResponse;
import com.lanlelin.widget.dialog.BaseDialog;
import com.lanlelin.widget.dialog.TwoButtonDialog;
import com.login.base.repository.Constant;
import com.login.base.repository.UiModel;
import com.login.base.repository.UserAccountModel;
import com.login.base.repository.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 账户注销
 */
public class CancellationFragment extends BaseDialogFragment {
    private static final String TAG = "CancellationFragment";
    /**
     * Set only through setOnCancellationCallback and may be null; a successful cancellation then
     * still clears the user info but notifies no one.
     */
    private OnCancellationCallback onCancellationCallback;

    /**
     * 设置dialogFragment的style
     */
    private void setDialogStyle() {
        // getDialog() and the window calls can throw, for example when no dialog exists yet; any
        // exception is printed and the dialog keeps its default window style.
        try {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.login_transparent);
                // Dims the activity behind the dialog to half strength.
                window.setDimAmount(0.5f);
                // 消除边距
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // 设置宽度
                lp.width = ResourceUtils.dp(290.0f);

                // Height wraps the layout so the dialog grows with its text.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 设置显示位置
                lp.gravity = Gravity.CENTER_VERTICAL;
                // The edits to the attributes take effect only once they are passed back through
                // setAttributes.
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is set before show, so it is already in place when the user confirms; the tag
     * "cancellation" identifies the fragment in the FragmentManager.
     */
    public static void show(FragmentManager fragmentManager, OnCancellationCallback callback) {
        CancellationFragment fragment = new CancellationFragment();
        fragment.setOnCancellationCallback(callback);
        fragment.show(fragmentManager, "cancellation");
    }

    @Override
    public int inflateContentView() {
        return R.layout.dialog_cancellation_account;
    }

    @Override
    public void onInitializeView(View view) {
        // Styling is applied as the view is initialized, so the window gets the transparent
        // background and fixed width.
        setDialogStyle();
        ViewUtils.setClickListenerById(view, R.id.tv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        // The cancel button reuses the phone-login button background from UiModel, so it follows
        // the same theme.
        ViewUtils.setBackground(tvCancel, ResourceUtils.getDrawable(UiModel.getInstance().getPhoneLoginBtnBgResId()));
        ViewUtils.setClickListener(tvCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.setClickListenerById(view, R.id.tv_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is dismissed first; the confirmation continues in a separate
                // TwoButtonDialog.
                dismiss();
                final UserInfo userInfo = UserAccountModel.getUserInfo();
                // With no stored user there is no uuid to send, so the flow stops with a toast.
                if (userInfo == null) {
                    ToastUtils.showShortToast(AppContext.getContext(), "注销失败,没有登录");
                    return;
                }


                // The title highlights the account's display name between two fixed phrases. The
                // confirm label color comes from String.format("#%06X"). Because %06X only sets a
                // minimum width, an opaque color int such as 0xFF3366CC prints as "#FF3366CC" and
                // keeps its alpha byte.
                TwoButtonDialog.create(getActivity())
                        .setTitle(new SpanBuilder()
                        .append("确认要注销", 20, "#222222")
                        .appendHighlight(userInfo.getShowUserName(), 20, "#222222")
                        .append("账号吗？", 20, "#222222")
                        .build())
                        .setCancelable(true)
                        .setCancelText(new SpanBuilder()
                                .append("取消", 16, "#222222")
                                .build())
                        .setConfirmText(new SpanBuilder()
                                .append("确定", 16, String.format("#%06X", ResourceUtils.getColor(UiModel.getInstance().getMainColor())))
                                .build())
                        .setButtonListener(new TwoButtonDialog.ButtonListener() {
                            @Override
                            public void onConfirm(final TwoButtonDialog dialog) {
                                // subscribeOn takes effect wherever it sits in the chain, so the
                                // request runs on the io scheduler while observeOn delivers onNext
                                // and onError on the main thread, where toasts and dialog
                                // dismissal happen.
                                MessageSender
                                        .getInstance()
                                        .getService(Constant.LOGIN, ILoginService.class)
                                        .cancellationAccount(userInfo.getUuid())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new Subscriber<CysResponse<UserInfo>>() {

                                            @Override
                                            public void onSubscribe(Subscription to) {
                                                // A reactive-streams Subscriber must request before
                                                // the Flowable emits anything; unbounded demand lets
                                                // the reply through.
                                                to.request(Long.MAX_VALUE);
                                            }

                                            @Override
                                            public void onNext(CysResponse<UserInfo> response) {
                                                // Success is code 1 or returned data (the cancel
                                                // reply may carry no data); a null response fails.
                                                if (response != null && (response.code == 1 || response.data != null)) {
                                                    // The callback runs before clearUserInfo, so
                                                    // listeners run while the stored user info has not
                                                    // yet been cleared.
                                                    if (onCancellationCallback != null) {
                                                        onCancellationCallback.onSuccess();
                                                    }
                                                    UserAccountModel.clearUserInfo();
                                                } else {
                                                    if (response != null) {
                                                        Logger.logWarning(TAG, "注销失败 code:" + response.code, " msg:" + response.msg);
                                                    } else {
                                                        Logger.logWarning(TAG, "注销失败 response == null");
                                                    }
                                                    ToastUtils.showShortToast(AppContext.getContext(), "注销失败");
                                                }
                                                // The confirm dialog is closed whichever branch ran.
                                                BaseDialog baseDialog = dialog;
                                                if (baseDialog != null) {
                                                    baseDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable t) {
                                                // Any error signalled by the stream gets the same
                                                // toast as a rejected reply, and it leaves the user
                                                // info and the callback untouched.
                                                Logger.log(TAG, "onError t:" + t.getMessage());
                                                ToastUtils.showShortToast(AppContext.getContext(), "注销失败");
                                                BaseDialog baseDialog = dialog;
                                                if (baseDialog != null) {
                                                    baseDialog.dismiss();
                                                }
                                            }

                                            // Nothing to do here; all handling happens in onNext
                                            // or onError.
                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            }

                            // Cancelling the confirm dialog does nothing extra, so the account
                            // stays as it is.
                            @Override
                            public void onCancel(TwoButtonDialog dialog) {
                            }
                        })
                        .show();

            }
        });


    }

    public void setOnCancellationCallback(OnCancellationCallback onCancellationCallback) {
        this.onCancellationCallback = onCancellationCallback;
    }

    /**
     * Implemented by the caller of show to react after the server accepts the cancellation.
     */
    public interface OnCancellationCallback {

        void onSuccess();
    }
}
