/*
 * Hosts the login screen, which switches between phone, WeChat and QQ panels and hands each
 * attempt to a login chain. start stores the caller's callback in a static field and opens the
 * fragment in a container activity, passing the first login type as an argument. onHandleArguments
 * then settles the type, and onInitializeView shows the matching panel and wires the
 * alternative-login entries. Button taps go through toLogin, which builds a PrivacyInfo from the
 * panel's checkbox and the phone fields and runs a ThirdPartLoginChain or PhoneLoginChain with
 * this fragment as callback. A successful verify-code request starts a 60-second countdown on the
 * request button, while any other success is forwarded to the stored callback before the screen
 * closes.
 */
package com.melvetro.login.main;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.core.AppContext;
import common.helper.core.utils.AgreementUtils;
import app.common.base.util.ResourceUtils;
import app.util.date.StringUtils;
import com.app.core.util.ViewUtils;
import app.base.BaseFragment;
import app.base.BundleBuilder;
import app.util.LoadingToast;
import app.util.ToastUtils;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.login.api.SimpleTextWatcher;
import com.melvetro.login.main.intercepter.auth.bean.PhoneAuthInfo;
import com.melvetro.login.main.intercepter.privacy.bean.PrivacyInfo;
import com.melvetro.login.main.phone.PhoneLoginChain;
import com.melvetro.login.main.third.ThirdPartLoginChain;
import com.melvetro.login.utils.CodeUtils;
import com.melvetro.login.utils.LoginUtils;
import com.melvetro.login.utils.PrivacyUtil;
import com.melvetro.qqlogin.QQAuthClient;
import com.melvetro.wechat.WxAuthClient;
import com.login.base.api.ILoginCallback;
import com.login.base.api.ILoginChainCallback;
import com.login.base.intercepter.BaseLoginChain;
import com.login.base.repository.LoginType;
import com.login.base.repository.UiModel;
import com.login.base.repository.bean.UserInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LoginChainMainFragment extends BaseFragment implements ILoginChainCallback {
    /**
     * Bundle key under which start passes the initial LoginType to onHandleArguments.
     */
    private static final String FIRST_LOGIN = "first_login";
    private static final String LOGIN_CALLBACK = "callback";
    private LoginType mLoginType = LoginType.PHOHE;
    private View mRootView;
    private CheckBox mPrivacyCb;
    private View mPhoneLoginView, mQQLoginView, mWxLoginView;
    private TextView mTvOtherPhone, mTvOtherWx, mTvOtherQq;
    private TextView mTvPhoneLogin;
    private TextView mTvRequestVerifyCode;
    private LoadingToast mLoadingDialogToast;

    /**
     * Static so that start can hand the callback over before the fragment instance exists; it is
     * cleared only after a successful non-verify-code login.
     */
    private static ILoginCallback mOutLoginCallback;
    /**
     * Subscription of the running verify-code countdown; disposed before a new one starts and when
     * the view is destroyed.
     */
    private Disposable mCountDown;

    private static final long VERIFY_CODE_COUNT_DOWN_TIME = 60L;
    //验证码
    private String mVerifyCode;
    //手机号
    private String mPhoneNumber;
    /**
     * Fixed pixel width for the request-code button while counting down, measured once in
     * initPhoneLogin from the widest countdown text.
     */
    private float mVerifyCodeWidth;
    private ImageView mIvAppIcon;
    private ImageView mIvClear;

    @Override
    public void onHandleArguments(@NonNull Bundle bundle) {
        // A missing argument yields null and falls back to phone login; QQ also falls back to
        // phone when the UI model reports QQ unsupported, while WX is kept as given.
        mLoginType = (LoginType) bundle.get(FIRST_LOGIN);
        if (mLoginType == null) {
            mLoginType = LoginType.PHOHE;
        } else if (mLoginType == LoginType.QQ) {
            if (!UiModel.getInstance().isSupportQQLogin()) {
                mLoginType = LoginType.PHOHE;
            }
        }
    }

    /**
     * Must be called instead of creating the fragment directly, since it is the only place
     * mOutLoginCallback is set.
     */
    public static void start(LoginType loginType, ILoginCallback callback) {
        mOutLoginCallback = callback;
        FragmentContainerActivity.start(AppContext.getContext(), LoginChainMainFragment.class, false,
                BundleBuilder.create().put(FIRST_LOGIN, loginType).build());
    }

    @Override
    public int provideContentView() {
        return R.layout.login_fragment_main;
    }

    @Override
    public void onInitializeView(View view) {
        super.onInitializeView(view);
        // A background resource id of 0 means none is configured, so the layout's own background
        // stays.
        if (UiModel.getInstance().getLoginBackgroundResId() != 0) {
            view.setBackgroundResource(UiModel.getInstance().getLoginBackgroundResId());
        }
        mPhoneLoginView = view.findViewById(R.id.phone_login_view);
        mWxLoginView = view.findViewById(R.id.wx_login_view);
        mQQLoginView = view.findViewById(R.id.qq_login_view);
        mRootView = view;

        ViewUtils.setOnClick(view, R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // mRootView must be assigned before this call, because switchLoginType and the init
        // methods look up views through it.
        switchLoginType(mLoginType);
        initOtherLogin(view);
    }

    @Override
    public void onLoginStart(LoginType loginType) {
        // Requesting a verification code shows no loading toast; its success only starts the
        // countdown.
        if (loginType != LoginType.PHOHE_VERIFY_CODE) {
            showLoginLoadingToast();
        }
    }

    @Override
    public void onLoginSuccess(LoginType type, UserInfo userInfo) {
        dismissLoginLoadingToast();
        // A verify-code success does not end the flow: the user still has to enter the code, so
        // the screen stays open and the request button is locked for the countdown.
        if (type == LoginType.PHOHE_VERIFY_CODE) {
            startCountDown();
        } else {
            if (mOutLoginCallback != null) {
                mOutLoginCallback.onLoginSuccess(type, userInfo);
            }
            // Cleared after use so a later start with a new callback is not confused with this
            // one; the auth clients are cleared for the same reason before the screen closes.
            mOutLoginCallback = null;
            QQAuthClient.clear();
            WxAuthClient.clear();
            finish();
        }
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        dismissLoginLoadingToast();
        // When CodeUtils.hasUserBlank accepts the code, the message from the failure is shown as
        // is; otherwise a generic failure string replaces it.
        if (CodeUtils.hasUserBlank(code)) {
            ToastUtils.showShortToast(AppContext.getContext(), msg);
        } else {
            ToastUtils.showShortToast(AppContext.getContext(), ResourceUtils.getString(R.string.login_failed));
        }
    }

    private void setupOtherView() {
        // The default branch covers phone login: the entries for the two other methods are shown
        // and the entry for the current one is hidden.
        switch (mLoginType) {
            default:
                ViewUtils.setVisible(View.VISIBLE, mTvOtherQq, mTvOtherWx);
                ViewUtils.setVisible(View.GONE, mTvOtherPhone);
                break;
            case WX:
                ViewUtils.setVisible(View.VISIBLE, mTvOtherPhone, mTvOtherQq);
                ViewUtils.setVisible(View.GONE, mTvOtherWx);
                break;
            case QQ:
                ViewUtils.setVisible(View.VISIBLE, mTvOtherPhone, mTvOtherWx);
                ViewUtils.setVisible(View.GONE, mTvOtherQq);
                break;
        }
        // The QQ support flag is applied after the switch, so it decides the QQ entry's visibility
        // in every mode.
        if (!UiModel.getInstance().isSupportQQLogin()) {
            ViewUtils.setVisible(View.GONE, mTvOtherQq);
        } else {
            ViewUtils.setVisible(View.VISIBLE, mTvOtherQq);
        }
    }

    private void switchLoginType(LoginType loginType) {
        // Each branch also picks that panel's agreement checkbox and icon, so mPrivacyCb always
        // refers to the checkbox on the visible panel, which is the one toLogin reads.
        switch (loginType) {
            case WX:
                initWxLogin(mRootView);
                mPrivacyCb = mRootView.findViewById(R.id.cb_wx_agreement);
                mIvAppIcon = mRootView.findViewById(R.id.iv_wx_icon);
                break;
            case QQ:
                initQqLogin(mRootView);
                mPrivacyCb = mRootView.findViewById(R.id.cb_qq_agreement);
                mIvAppIcon = mRootView.findViewById(R.id.iv_qq_icon);
                break;
            default:
                initPhoneLogin(mRootView);
                mPrivacyCb = mRootView.findViewById(R.id.cb_phone_agreement);
                mIvAppIcon = mRootView.findViewById(R.id.iv_phone_icon);
        }
        ViewUtils.setImageDrawable(mIvAppIcon, UiModel.getInstance().getAppIcon());
        if (mPrivacyCb != null) {
            // A nonzero custom checkbox drawable wins; otherwise the default checkbox is tinted
            // with the configured main color.
            if (UiModel.getInstance().getPrivacyCheckBoxResId() != 0) {
                mPrivacyCb.setButtonDrawable(ResourceUtils.getDrawable(UiModel.getInstance().getPrivacyCheckBoxResId()));
            } else {
                mPrivacyCb.setButtonTintList(ColorStateList.valueOf(ResourceUtils.getColor(UiModel.getInstance().getMainColor())));
            }
        }
    }

    private void initOtherLogin(View view) {
        if (view == null) {
            return;
        }

        mTvOtherPhone = view.findViewById(R.id.tv_other_phone);
        ViewUtils.setOnClick(mTvOtherPhone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone entry switches panels; the WeChat and QQ entries start a login
                // directly without showing their panels.
                mLoginType = LoginType.PHOHE;
                switchLoginType(mLoginType);
                setupOtherView();
            }
        });

        mTvOtherWx = view.findViewById(R.id.tv_other_wx);
        ViewUtils.setOnClick(mTvOtherWx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin(LoginType.WX);
            }
        });

        mTvOtherQq = view.findViewById(R.id.tv_other_qq);
        ViewUtils.setOnClick(mTvOtherQq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin(LoginType.QQ);
            }
        });
        setupOtherView();
    }

    private void initPhoneLogin(View view) {
        if (view == null) {
            return;
        }
        ViewUtils.setVisible(View.GONE, mQQLoginView, mWxLoginView);
        ViewUtils.setVisible(View.VISIBLE, mPhoneLoginView);

        mTvRequestVerifyCode = view.findViewById(R.id.tv_request_code);
        if (mTvRequestVerifyCode != null) {
            if (mTvRequestVerifyCode.getPaint() != null) {
                // Measuring the text formatted with the full 60 seconds, plus 2dp of slack, gives
                // a width that fits every countdown value, so the button does not change size as
                // the digits shrink, for example from 60 to 9.
                mVerifyCodeWidth = mTvRequestVerifyCode.getPaint().measureText(String.format(ResourceUtils.getString(R.string.login_count_down), VERIFY_CODE_COUNT_DOWN_TIME)) + ResourceUtils.dpToPx(2.0F);
            }
            ViewUtils.setOnClick(mTvRequestVerifyCode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toLogin(LoginType.PHOHE_VERIFY_CODE);
                }
            });
        }

        final EditText edtPhoneNumber = view.findViewById(R.id.edt_phone_number);
        edtPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden and nothing is enabled when the request button is
                // absent from the layout.
                if (mTvRequestVerifyCode == null) {
                    ViewUtils.setVisible(View.INVISIBLE, mIvClear);
                    return;
                }
                // An empty number disables the request button but leaves mPhoneNumber unchanged,
                // which is why the clear click resets it explicitly.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mTvRequestVerifyCode.setEnabled(false);
                    ViewUtils.setVisible(View.INVISIBLE, mIvClear);
                    return;
                }
                mPhoneNumber = s.toString();
                ViewUtils.setVisible(TextUtils.isEmpty(mPhoneNumber) ? View.INVISIBLE : View.VISIBLE, mIvClear);
                // The request button is enabled only when LoginUtils.isTelPhoneNumber accepts the
                // current text.
                mTvRequestVerifyCode.setEnabled(LoginUtils.isTelPhoneNumber(mPhoneNumber));
            }
        });

        mIvClear = view.findViewById(R.id.tv_clear_phone_number);
        // Sets the clear icon's initial visibility from any text already in the field, since the
        // watcher only reacts to later edits.
        ViewUtils.setVisible((edtPhoneNumber != null && edtPhoneNumber.getText() != null
                && StringUtils.isNotEmpty(edtPhoneNumber.getText().toString())) ?
                View.VISIBLE : View.INVISIBLE, mIvClear);
        ViewUtils.setOnClick(mIvClear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.setText(edtPhoneNumber, "");
                mPhoneNumber = "";
            }
        });

        ((EditText) view.findViewById(R.id.edt_verify_code)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // mTvPhoneLogin is looked up after this watcher is added, so the null check covers
                // edits made before that lookup.
                if (mTvPhoneLogin == null) {
                    return;
                }
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mTvPhoneLogin.setEnabled(false);
                    return;
                }
                // The stored code is what toLogin sends; the login button is enabled only when
                // LoginUtils.isVerifyCode accepts it.
                mVerifyCode = s.toString();
                mTvPhoneLogin.setEnabled(LoginUtils.isVerifyCode(mVerifyCode));
            }
        });

        mTvPhoneLogin = view.findViewById(R.id.tv_phone_login);
        ViewUtils.setBackground(mTvPhoneLogin, ResourceUtils.getDrawable(UiModel.getInstance().getPhoneLoginBtnBgResId()));
        ViewUtils.setOnClick(mTvPhoneLogin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin(LoginType.PHOHE);
            }
        });

        AgreementUtils.setAgreementText(view, R.id.tv_phone_agreement, PrivacyUtil.setupLoginPrivacyContent(null), 0);
    }

    private void initQqLogin(View view) {
        if (view == null) {
            return;
        }
        ViewUtils.setVisible(View.GONE, mPhoneLoginView, mWxLoginView);
        ViewUtils.setVisible(View.VISIBLE, mQQLoginView);

        ViewUtils.setOnClick(view, R.id.tv_qq_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin(LoginType.QQ);
            }
        });

        AgreementUtils.setAgreementText(view, R.id.tv_qq_agreement, PrivacyUtil.setupLoginPrivacyContent(null), 0);
    }

    private void initWxLogin(View view) {
        if (view == null) {
            return;
        }
        ViewUtils.setVisible(View.GONE, mPhoneLoginView, mQQLoginView);
        ViewUtils.setVisible(View.VISIBLE, mWxLoginView);

        ViewUtils.setOnClick(view, R.id.tv_wechat_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin(LoginType.WX);
            }
        });
        AgreementUtils.setAgreementText(view, R.id.tv_wx_agreement, PrivacyUtil.setupLoginPrivacyContent(null), 0);
    }

    private void toLogin(LoginType loginType) {
        // The phone number and code may still be null here when their fields were never edited;
        // the chain receives them as they are, together with the checkbox state.
        PrivacyInfo privacyInfo = PrivacyInfo.create()
                .setChecked(mPrivacyCb != null && mPrivacyCb.isChecked())
                .setPhoneAuthInfo(new PhoneAuthInfo(mPhoneNumber, mVerifyCode))
                .setLoginType(loginType);
        BaseLoginChain loginChain;
        // WX and QQ go through the third-party chain; every other type, including the verify-code
        // request, goes through the phone chain.
        switch (loginType) {
            case WX:
            case QQ:
                loginChain = new ThirdPartLoginChain(getActivity(), loginType, this);
                break;
            default:
                loginChain = new PhoneLoginChain(getActivity(), loginType, this);
        }
        loginChain.proceed(privacyInfo);
    }

    private void startCountDown() {
        // Disposing any earlier countdown first keeps two timers from writing to the same button.
        stopCountDown();

        // Emits 0 through 60 one second apart, the first immediately, so the button shows 60, 59,
        // down to 0 over 61 ticks.
        mCountDown = Flowable.intervalRange(0L, VERIFY_CODE_COUNT_DOWN_TIME + 1, 0L, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        layoutVerifyCode(true);
                        ViewUtils.setText(mTvRequestVerifyCode, String.format(ResourceUtils.getString(R.string.login_count_down), VERIFY_CODE_COUNT_DOWN_TIME - aLong));
                        if (mTvRequestVerifyCode != null) {
                            mTvRequestVerifyCode.setEnabled(false);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        layoutVerifyCode(false);
                        ViewUtils.setText(mTvRequestVerifyCode, ResourceUtils.getString(R.string.login_request_code));
                        if (mTvRequestVerifyCode != null) {
                            mTvRequestVerifyCode.setEnabled(true);
                        }
                    }
                }).subscribe();
    }

    private void layoutVerifyCode(boolean hasCountDown) {
        // Assumes the button sits in a LinearLayout; the cast fails otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvRequestVerifyCode.getLayoutParams();
        if (layoutParams != null) {
            // The fixed measured width is used while counting down; wrap_content returns once the
            // normal label is restored.
            layoutParams.width = hasCountDown ? (int) mVerifyCodeWidth : LinearLayout.LayoutParams.WRAP_CONTENT;
            mTvRequestVerifyCode.setLayoutParams(layoutParams);
        }
    }

    private void stopCountDown() {
        if (mCountDown != null) {
            mCountDown.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping the countdown before the view is torn down keeps the timer from updating a
        // button that is going away.
        stopCountDown();
        super.onDestroyView();
    }

    private void showLoginLoadingToast() {
        // Dismissing first keeps repeated login starts from stacking loading toasts; the toast is
        // created once and reused.
        dismissLoginLoadingToast();
        if (mLoadingDialogToast == null) {
            mLoadingDialogToast = ToastUtils.createLoading(ResourceUtils.getString(R.string.login_loading));
        }
        mLoadingDialogToast.show(getActivity(), "login");
    }

    private void dismissLoginLoadingToast() {
        if (mLoadingDialogToast == null) {
            return;
        }
        mLoadingDialogToast.dismiss();
    }
}
