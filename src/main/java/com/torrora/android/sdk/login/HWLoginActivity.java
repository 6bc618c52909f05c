/*
 * Runs the account login flow in one activity by swapping fragments in the main content container
 * and sending user actions to an AccountPresenter. On creation it either shows only a loading view
 * or tries auto-login from the saved last-login info, falling back to the login fragment. Fragment
 * callbacks show loading and call a presenter method. The presenter's view callbacks dismiss
 * loading and route to the next screen. A finished login ends in notifyGameAndFinish, which
 * reports state code 1 to the game and closes the activity, while onLogout reports state code 2.
 * Each getter for a screen first reuses a fragment already registered under its tag.
 */
package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SDKImpl;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.innerbean.LastLoginInfo;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.mvp.MvpBaseActivity;
import com.torrora.android.sdk.user.BindEmailActivity;
import com.torrora.android.sdk.utils.log.QGLog;
import com.safedk.android.utils.Logger;
import com.torrelia.login.AbstractLoadingFragment;
import com.torrelia.login.AccountPresenter;
import com.torrelia.login.ApiResult;
import com.torrelia.login.AutoLoginWaitingDialog;
import com.torrelia.login.BackPressFragment;
import com.torrelia.login.CommittingSuccessDialog;
import com.torrelia.login.DefaultActivityCallbacks;
import com.torrelia.login.DownloadCallback;
import com.torrelia.login.EmailLoginFragment;
import com.torrelia.login.EmptyBase;
import com.torrelia.login.GuestTipsFragment;
import com.torrelia.login.InviteCodeFragment;
import com.torrelia.login.LastLoginManager;
import com.torrelia.login.LoginSuccessDialog;
import com.torrelia.login.LoginTracker;
import com.torrelia.login.RegisterFragment;
import com.torrelia.login.ResetPasswordFragment;
import com.torrelia.login.SdkConfig;
import com.torrelia.login.SendCodeFragment;
import com.torrelia.login.ShareCallback;
import com.torrelia.login.StatusCallback;
import com.torrelia.login.StoreCallback;
import com.torrelia.login.ThirdLogoutHelper;
import com.torrelia.login.ToastUtil;
import com.torrelia.login.UserDataManager;

public class HWLoginActivity extends MvpBaseActivity<AccountPresenter> implements AccountPresenter.AccountView, AutoLoginWaitingDialog.AutoLoginListener, DownloadCallback, StatusCallback, StoreCallback, ShareCallback {
    /**
     * When non-empty, onLoginError passes this value to ThirdLogoutHelper.logout. It is static and
     * is not cleared here, so it persists across instances.
     */
    public static String pendingFailAction = "";
    /**
     * Tags passed to showFragment and findFragmentByTag so screens are reused. onCode also shows
     * email and social fragments under loginTag, so getLoginFragment can find one of those.
     */
    private final String loginTag = "TAG_Login";
    private final String bindOneTag = "TAG_Bind_ONE";
    private final String bindTwoTag = "TAG_Bind_TWO";
    private final String resetOneTag = "TAG_Reset_ONE";
    private final String resetTwoTag = "TAG_Reset_TWO";
    private final String guestTag = "TAG_Guest";
    private final String inviteTag = "TAG_Invite";
    private final String registerTag = "TAG_Register";

    /**
     * Taken from the "autologin" intent extra, defaulting to true. tryAutoLogin needs both this
     * and the game config to allow auto-login.
     */
    private boolean autoLogin = true;
    /**
     * Kept so later steps can dismiss the waiting dialog or call showLoginSuccess on it. It is
     * never reset to null in this class.
     */
    private AutoLoginWaitingDialog autoLoginFragment;

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it shows the waiting
     * dialog with the saved name and token, passing this activity as its listener.
     */
    private void showAutoLogin(String username, String authToken) {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        QGLog.d("GSHWLoginActivity", "showAutoLogin " + username);
        autoLoginFragment = AutoLoginWaitingDialog.newInstance(username, authToken, this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        autoLoginFragment.show(transaction, "");
    }

    /**
     * Dismisses the auto-login dialog only if it is actually showing, then returns to the login
     * screen and toasts the message.
     */
    private void showLoginError(String msg) {
        if (autoLoginFragment != null && autoLoginFragment.getDialog() != null && autoLoginFragment.getDialog().isShowing()) {
            autoLoginFragment.dismissAllowingStateLoss();
        }
        showFragment(getLoginFragment(), loginTag);
        ToastUtil.INSTANCE.showToast(this, msg);
    }
    /**
     * Decides what follows a successful login. If the user data needs activation, the invite-code
     * screen is shown and the flag is cleared, so the next call continues past it. Otherwise the
     * last login info picks one of three branches: open type "1" goes straight to the guest check,
     * and an auth login either marks success on the auto-login dialog or does the guest check. Any
     * other case shows a success dialog whose dismissal notifies the game.
     */
    private void handleLoginSuccess() {
        Log.d("GSHWLoginActivity", "request login success");
        dismissLoadingDelayed();

        UserDataManager userDataManager = UserDataManager.INSTANCE;

        if(userDataManager.getUserData() != null && userDataManager.getUserData().getNeedActive()) {
            showFragment(getInviteFragment(), inviteTag);
            userDataManager.getUserData().setNeedActive(false);
            return;
        }

        LastLoginInfo lastLoginInfo = LastLoginManager.INSTANCE.getLastLoginInfo();
        String username = userDataManager.getUserData().getUsername();
        if (userDataManager.getUserData().isGuest()) {
            // Guests are shown under a fixed resource string instead of their stored username.
            username = getString(R.string.gs_login_msg_guest_username);
        }

        if (lastLoginInfo.getLastOpenType().equals("1")) {
            checkGuestBindSuggest();
        } else if (lastLoginInfo.getAuthLogin()) {
            if (autoLoginFragment != null) {
                autoLoginFragment.showLoginSuccess();
            } else {
                checkGuestBindSuggest();
            }
        } else {
            // Loading is dismissed at once here rather than delayed, so it does not overlap the
            // success dialog.
            dismissLoading();
            LoginSuccessDialog successDialog = LoginSuccessDialog.newInstance(username);
            successDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    notifyGameAndFinish();
                }
            });
            // The username doubles as the dialog's fragment tag.
            successDialog.show(getSupportFragmentManager(), username);
        }
    }

    /**
     * A logged-in guest with CD-key login enabled finishes directly, before the bind setting is
     * looked at. A logged-in guest with guest binding enabled gets the guest screen only when
     * GuestTipsFragment.isTipsShown returns true, and otherwise finishes. Every other case
     * finishes.
     */
    private void checkGuestBindSuggest() {
        Log.d("GSHWLoginActivity", "check show Guest Bind Suggest");
        UserDataManager userDataManager = UserDataManager.INSTANCE;

        if (userDataManager.isLoggedIn() && userDataManager.getUserData().isGuest() && InitData.Companion.getShowCDKeyLogin()) {
            notifyGameAndFinish();
        } else if (userDataManager.isLoggedIn() && userDataManager.getUserData().isGuest() && userDataManager.getInitData().getProductConfig().getGuestShowBind()) {
            // 游客显示绑定
            if (autoLoginFragment != null && autoLoginFragment.getDialog() != null && autoLoginFragment.getDialog().isShowing()) {
                autoLoginFragment.dismissAllowingStateLoss();
            }
            GuestTipsFragment guestFragment = getGuestFragment();

            if (GuestTipsFragment.isTipsShown(HWLoginActivity.this)) {
                Log.d("GSHWLoginActivity", "go to binding fragment");
                showFragment(guestFragment, guestTag);
            } else {
                notifyGameAndFinish();
            }
        } else {
            notifyGameAndFinish();
        }
    }

    /**
     * Skips the request once the activity is finishing or destroyed. The presenter reports back
     * through the view callbacks further down, such as onLoginSuccess or onTokenError.
     */
    private void loginWithToken(String token) {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        showLoading("");


        presenter.loginWithToken(token);
    }
    /**
     * Returns the fragment currently in the content container. It is used to forward activity
     * results and to check the current screen in onVerifyCodeSent.
     */
    private Fragment getMainContentFragment() {
        return this.getSupportFragmentManager().findFragmentById(R.id.qg_main_content);
    }
    private void applyLoginBackground() {
        // Looks up the drawable by name at runtime. getIdentifier returns 0 when no such resource
        // exists, and the layout background is then left as is.
        int backgroundId = getResources().getIdentifier("sdk_login_bg", "drawable", getPackageName());
        if (backgroundId != 0) {
            findViewById(R.id.ll_bg).setBackgroundResource(backgroundId);
        }
    }
    /**
     * Auto-login needs the game config to allow it, the autoLogin flag, and a non-empty saved
     * token. For example, with all three present and silentAutoLogin false, the waiting dialog is
     * shown. With silentAutoLogin true, the token login runs behind the loading view only. A
     * missing token, or either switch off, shows the login screen.
     */
    private void tryAutoLogin() {
        QGLog.d("GSHWLoginActivity", "autoLogin " + !SDKImpl.getInstance().getGameConfig().noAutoLogin() + " / " + autoLogin);

        LoginTracker.onAutoLoginStart();
        if (!SDKImpl.getInstance().getGameConfig().noAutoLogin() && autoLogin) {
            LastLoginInfo loginInfo = LastLoginManager.INSTANCE.getLastLoginInfo();
            String username = loginInfo.getLastUserName();
            String authToken = loginInfo.getLastAuthToken();
            // Logs only whether the token is empty, never the token itself.
            QGLog.d("GSHWLoginActivity", "loginInfo " + username + " / " + TextUtils.isEmpty(authToken));
            if (!TextUtils.isEmpty(authToken)) {
                if (SdkConfig.getInstance().silentAutoLogin) {
                    loginWithToken(authToken);
                } else {
                    showAutoLogin(username, authToken);
                }
                return;
            }
        }

        QGLog.d("GSHWLoginActivity", "showLoginView ");
        LoginTracker.onShowLoginView();
        showFragment(getLoginFragment(), loginTag);
    }

    /**
     * The cast assumes anything registered under resetOneTag is a SendCodeFragment.
     */
    public BackPressFragment getResetOneFragment() {
        SendCodeFragment sendCodeFragment = (SendCodeFragment) getSupportFragmentManager().findFragmentByTag(resetOneTag);

        if (sendCodeFragment == null) {
            sendCodeFragment = new SendCodeFragment();
        }

        return sendCodeFragment;
    }

    @Override
    public void onReady() {
        // Pops only the top back-stack entry, returning to the screen shown before it.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.INSTANCE.showToast(this, msg);
    }

    public void notifyGameAndFinish() {
        Log.d("GSHWLoginActivity", "notify game");

        QGUserHolder qg = new QGUserHolder();
        // State code 1 is what this class reports after a login; onLogout reports 2.
        qg.setStateCode(1);
        SDKImpl.getInstance().loginFinishNotifyGame(qg);
        finish();
    }

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    public void onHidden() {
        showFragment(getResetOneFragment(), resetOneTag);
    }
    @Override
    public void onDismiss() {
        handleLoginSuccess();
    }

    /**
     * The listener is attached only when a new fragment is created, so a fragment found by tag
     * keeps its earlier listener. hideCheckBox is set on every call while skipBindEmail is on. In
     * onRegister, the bind-email branch starts BindEmailActivity without finishing this activity.
     * The other branch notifies the game, opens the user center, and finishes.
     */
    public GuestTipsFragment getGuestFragment() {
        GuestTipsFragment tipsFragment = (GuestTipsFragment) getSupportFragmentManager().findFragmentByTag(guestTag);

        if (tipsFragment == null) {
            tipsFragment = GuestTipsFragment.newInstance();
            tipsFragment.setListener(new GuestTipsFragment.TipsListener() {
                @Override
                public void onRegister() {
                    if(InitData.Companion.getShowEmailLogin() && !SdkConfig.getInstance().skipBindEmail) {
                        BindEmailActivity.start(HWLoginActivity.this);
                    } else {
                        QGUserHolder qg = new QGUserHolder();
                        qg.setStateCode(1);
                        SDKImpl.getInstance().loginFinishNotifyGame(qg);
                        QuickGameManager.getInstance().enterUserCenter(HWLoginActivity.this);
                        finish();
                    }
                }

                @Override
                public void onContinue() {
                    notifyGameAndFinish();
                }

                @Override
                public void onTomatoRegister() {
                    QGUserHolder qg = new QGUserHolder();
                    qg.setStateCode(1);
                    SDKImpl.getInstance().loginFinishNotifyGame(qg);
                    QuickGameManager.getInstance().enterUserCenter(HWLoginActivity.this);
                    finish();
                }
            });
        }

        if(SdkConfig.getInstance().skipBindEmail) {
            tipsFragment.hideCheckBox = true;
        }

        return tipsFragment;
    }

    /**
     * A new login fragment comes from DefaultActivityCallbacks.selectTracker() and is given this
     * activity as its holder. A fragment found by tag is returned without setting the holder
     * again.
     */
    public BackPressFragment getLoginFragment() {
        AbstractLoadingFragment loginFragment = (AbstractLoadingFragment) getSupportFragmentManager().findFragmentByTag(loginTag);

        if (loginFragment == null) {
            loginFragment = DefaultActivityCallbacks.INSTANCE.selectTracker();
            loginFragment.setHolder(this);
        }

        return loginFragment;
    }

    /**
     * Reassigned on each getResetTwoFragment call. The send-code dialog callback reads it when it
     * opens reset step two.
     */
    private ResetPasswordFragment resetTwoFragment;

    public ResetPasswordFragment getResetTwoFragment() {
        resetTwoFragment = (ResetPasswordFragment) getSupportFragmentManager().findFragmentByTag(resetTwoTag);

        if (resetTwoFragment == null) {
            resetTwoFragment = new ResetPasswordFragment();
        }

        return resetTwoFragment;
    }

    @Override
    public void onLoginSucceeded() {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                checkGuestBindSuggest();
            }
        };
        mainHandler.post(myRunnable);

    }

    @Override
    public void onLogout() {


        // Pops one entry only when more than one exists. finish() does not stop this method, so
        // the game is still told about the logout with state code 2.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {

            getSupportFragmentManager().popBackStack();

        }


        finish();

        QGUserHolder qg = new QGUserHolder();

        qg.setStateCode(2);

        SDKImpl.getInstance().loginFinishNotifyGame(qg);


    }

    @Override
    public void onEmpty() {
        showLoading("");
        presenter.guestLogin();
    }

    /**
     * setPendingInit(true) is applied to both a reused and a new register fragment.
     */
    public BackPressFragment getRegisterFragment() {
        RegisterFragment registerFragment = (RegisterFragment) getSupportFragmentManager().findFragmentByTag(registerTag);

        if (registerFragment == null) {
            registerFragment = RegisterFragment.Factory.create();
        }

        registerFragment.setPendingInit(true);

        return registerFragment;
    }

    public BackPressFragment getInviteFragment() {
        InviteCodeFragment inviteFragment = (InviteCodeFragment) getSupportFragmentManager().findFragmentByTag(inviteTag);

        if (inviteFragment == null) {
            inviteFragment = new InviteCodeFragment();
        }

        return inviteFragment;
    }

    @Override
    public void onLoginCancelled() {
        showFragment(getLoginFragment(), loginTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment contentFragment = getMainContentFragment();
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LoginTracker.onLoginPageCreate();


        setContentView(R.layout.qg_activity_main);
        applyLoginBackground();

        autoLogin = getIntent().getBooleanExtra("autologin", true);

        String action = getIntent().getStringExtra("action");

        if (!TextUtils.isEmpty(action) && action.equals("loading")) {
            Log.d("GSHWLoginActivity", "loading view ");
            showLoading("");

        } else {
            // show LoginView
            Log.d("GSHWLoginActivity", "start Login");
            tryAutoLogin();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyBase event) {
        AccountPresenter accountPresenter = presenter;
        throw null;
    }

    @Override
    protected void onStop() {
        if (autoLoginFragment != null && autoLoginFragment.getDialog() != null && autoLoginFragment.getDialog().isShowing()) {
            autoLoginFragment.dismissAllowingStateLoss();
        }

        dismissLoading();
        super.onStop();
    }

    @Override
    public void onProgress(String account, int scene) {
        showLoading();

        presenter.sendVerifyCode(account, scene);
    }

    @Override
    public void onShareError(String inviteCode) {
        presenter.activateInviteCode(inviteCode);
    }

    @Override
    public void onAutoLogin(String credential) {
        presenter.loginWithToken(credential);

    }

    /**
     * Sets only the "autologin" extra, so onCreate goes through tryAutoLogin with that flag.
     */
    public static void launch(Activity activity, boolean autoLogin) {
        Intent intent = new Intent(activity, HWLoginActivity.class);
        intent.putExtra("autologin", autoLogin);
        LoginTracker.onLoginLaunch();
        startActivityWithLog(activity, intent);
    }

    @Override
    public void onRetry() {
        // enter register page
        showFragment(getRegisterFragment(), registerTag);
    }


    @Override
    public void onLoading() {
        ToastUtil.INSTANCE.showToastRes(this, R.string.gs_login_msg_login_cancel);
    }

    /**
     * Each call replaces the content and adds a back-stack entry, so Back and popBackStack return
     * to the previous screen. commitAllowingStateLoss lets a commit after state is saved go
     * through instead of throwing. Any exception it does throw is only logged, and the fragment is
     * then not shown.
     */
    public void showFragment(Fragment fragment, String tag) {
        Log.d("GSHWLoginActivity", fragment.getClass().getName());

        FragmentManager fm = this.getSupportFragmentManager();

        FragmentTransaction fragTransaction = fm.beginTransaction();

        fragTransaction.replace(R.id.qg_main_content, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        fragTransaction.addToBackStack(null);

        try {
            fragTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.e("GSHWLoginActivity", "commit fragment ex " + ex.getMessage());
        }
    }


    @Override
    public void onLoginSuccess() {
        Log.d("GSHWLoginActivity", "account login success");
        handleLoginSuccess();
    }

    @Override
    public void onLoginError(String msg) {
        dismissLoadingDelayed();

        Log.w("GSHWLoginActivity", "account login fail " + msg);
        ToastUtil.INSTANCE.showToast(this, msg);

        EventBus.getDefault().post(new ApiResult("action.login_failed"));
        if (!TextUtils.isEmpty(pendingFailAction)) {
            ThirdLogoutHelper.INSTANCE.logout(this, pendingFailAction);
        }
    }

    @Override
    public void onTokenError(String msg) {
        // A token failure dismisses loading immediately and falls back to the login screen with
        // the message.
        dismissLoading();
        showLoginError(msg);
    }

    @Override
    public void onVerifyCodeFailed(String account, int sendScene, String msg) {
        dismissLoadingDelayed();
        // Subscribers on the default EventBus get the failure together with its message.
        EventBus.getDefault().post(new ApiResult("send_code.failed", msg));

        ToastUtil.INSTANCE.showToast(HWLoginActivity.this, msg);
    }

    @Override
    public void onVerifyCodeSent(String account, int sendScene) {
        dismissLoadingDelayed();
        EventBus.getDefault().post(new ApiResult("send_code.success"));

        if (sendScene == 4) {
            try {
                if (getMainContentFragment() instanceof ResetPasswordFragment) {
                    CommittingSuccessDialog
                            .newInstance()
                            .show(getSupportFragmentManager(),
                                    getString(R.string.gs_common_msg_send_code_successful)
                            );
                } else {
                    dismissLoading();
                    CommittingSuccessDialog
                            .newInstance()
                            .showCommitting(getSupportFragmentManager(), getString(R.string.gs_common_msg_send_code_successful),
                                    new CommittingSuccessDialog.Listener() {
                                        @Override
                                        public void onDismissed() {
                                            resetTwoFragment = getResetTwoFragment();
                                            resetTwoFragment.setAccount(account);
                                            showFragment(resetTwoFragment, resetTwoTag);
                                        }
                                    }
                            );

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.INSTANCE.showToast(this, ex.getMessage());
            }
        }
    }

    @Override
    public void onResult(String account, String password) {
        // Password login; loading shows the logging-in string until the presenter answers.
        showLoading(getString(R.string.gs_common_msg_logging_in));

        presenter.login(account, password);
    }

    @Override
    public void onResetPassword(String account, String code, String password) {
        showLoading(getString(R.string.gs_common_msg_committing));

        presenter.resetPassword(account, code, password);
    }

    @Override
    public void onFinished(String username, String password, String verifyCode, String inviteCode) {
        showLoading(getString(R.string.gs_common_msg_committing));

        presenter.register(username, password, verifyCode, inviteCode);
    }

    @Override
    public void onCode(int code) {
        if(code == 10) {
            // load email fragment
            AbstractLoadingFragment emailLoginFragment = new EmailLoginFragment();
            emailLoginFragment.setHolder(this);

            showFragment(emailLoginFragment, loginTag);

        } else {
            AbstractLoadingFragment socialFragment = DefaultActivityCallbacks.INSTANCE.createTracker();
            socialFragment.setHolder(this);

            showFragment(socialFragment, loginTag);
        }
    }

    @Override
    public void onDetail(String uid, String userName, String accessToken, String appToken, String openType) {
        showLoading(getString(R.string.gs_common_msg_logging_in));

        presenter.loginWithThirdParty(openType, uid, userName, accessToken, appToken);
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityWithLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
