/*
 * Runs the account-switch screen. While a user is logged in, it hosts login, send-code and
 * reset-password fragments in one container and passes each fragment callback to the presenter,
 * showing a loading indicator meanwhile. The presenter answers through the view callbacks. A login
 * is accepted only when its uid differs from the stored user's; then the old session and
 * last-login info are cleared, the new data is saved, and the switch listener is told before the
 * activity finishes. Cancelling reports the cancel to the same listener. Every fragment change
 * replaces the container content and pushes a back-stack entry.
 */
package com.torrora.android.sdk.switchaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.mvp.MvpBaseActivity;
import com.safedk.android.utils.Logger;
import com.torrelia.login.AbstractLoadingFragment;
import com.torrelia.login.ApiResult;
import com.torrelia.login.BackPressFragment;
import com.torrelia.login.CommittingSuccessDialog;
import com.torrelia.login.DefaultActivityCallbacks;
import com.torrelia.login.LastLoginManager;
import com.torrelia.login.LoginFragment;
import com.torrelia.login.ResetPasswordFragment;
import com.torrelia.login.SdkListenerHolder;
import com.torrelia.login.SendCodeFragment;
import com.torrelia.login.StatusCallback;
import com.torrelia.login.StoreCallback;
import com.torrelia.login.SwitchAccountLogger;
import com.torrelia.login.SwitchAccountPresenter;
import com.torrelia.login.ToastUtil;
import com.torrelia.login.UserDataManager;

public class SwitchAccountActivity extends MvpBaseActivity<SwitchAccountPresenter> implements SwitchAccountPresenter.LoginView, StatusCallback, StoreCallback {

    /**
     * Tags let the getters below reuse a fragment already held by the fragment manager. onCode
     * also shows its tracker fragment under loginTag, so a later getLoginFragment lookup returns
     * whichever fragment last used this tag.
     */
    private final String loginTag = "TAG_Login";
    private final String resetOneTag = "TAG_Reset_ONE";
    private final String resetTwoTag = "TAG_Reset_TWO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        // With no logged-in user, only a warning is logged and no fragment is shown, so the
        // activity stays open with an empty container.
        if (!UserDataManager.INSTANCE.isLoggedIn()) {
            Log.w("GSSwitchAccountAct", "now is not logged in");
        } else {
            applyLoginBackground();
            showFragment(getLoginFragment(), loginTag);
        }
    }

    @Override
    public SwitchAccountPresenter createPresenter() {
        return new SwitchAccountPresenter(this);
    }

    /**
     * The loading indicator stays up until onLoginSuccess or onLoginFailed dismisses it.
     */
    @Override
    public void onResult(String account, String password) {
        showLoading(getString(R.string.gs_common_msg_logging_in));
        presenter.loginByName(account, password);
    }

    /**
     * The presenter takes openType first, ahead of the identity and token values.
     */
    @Override
    public void onDetail(String uid, String userName, String accessToken, String appToken, String openType) {
        showLoading(getString(R.string.gs_common_msg_logging_in));
        presenter.loginByOtherSdk(openType, uid, userName, accessToken, appToken);
    }

    @Override
    public void onCode(int level) {
        AbstractLoadingFragment fragment = DefaultActivityCallbacks.INSTANCE.createTracker();
        fragment.setHolder(SwitchAccountActivity.this);
        showFragment(fragment, loginTag);
    }

    @Override
    public void onResetPassword(String account, String code, String password) {
        showLoading(getString(R.string.gs_common_msg_committing));
        presenter.resetPassword(account, code, password);
    }

    /**
     * Pops the top back-stack entry, returning to the fragment shown before it.
     */
    @Override
    public void onReady() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onHidden() {
        showFragment(getResetOneFragment(), resetOneTag);
    }

    /**
     * Pops only when more than one entry exists, so the first fragment is never removed on its
     * own. The cancel is reported, and the listener is told if one is registered, before
     * finishing.
     */
    @Override
    public void onLogout() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }
        SwitchAccountLogger.INSTANCE.reportSwitchLoginCancel();
        if (SdkListenerHolder.INSTANCE.getSwitchAccountListener() != null) {
            SdkListenerHolder.INSTANCE.getSwitchAccountListener().onSwitchCancelled();
        }
        finish();
    }

    @Override
    public void onEmpty() {
        // Visitor registration shows the loader with an empty message.
        showLoading("");
        presenter.registerVisitor();
    }

    @Override
    protected void onStop() {
        // Dismissed before stopping so the loading indicator is not left up while the activity is
        // in the background.
        dismissLoading();
        super.onStop();
    }

    /**
     * A new LoginFragment gets this activity as holder so its callbacks reach this class. A
     * fragment found by tag is returned as is, without setting the holder again.
     */
    public BackPressFragment getLoginFragment() {
        AbstractLoadingFragment loginFragment = (AbstractLoadingFragment) getSupportFragmentManager().findFragmentByTag(loginTag);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            loginFragment.setHolder(this);
        }
        return loginFragment;
    }

    public BackPressFragment getResetOneFragment() {
        // Unlike the login fragment, a SendCodeFragment created here is given no holder.
        BackPressFragment fragment = (SendCodeFragment) getSupportFragmentManager().findFragmentByTag(resetOneTag);
        if (fragment == null) {
            fragment = new SendCodeFragment();
        }
        return fragment;
    }

    /**
     * Held in a field so the dialog listener in onCodeSent assigns, configures and shows one
     * instance.
     */
    private ResetPasswordFragment resetTwoFragment;

    public ResetPasswordFragment getResetTwoFragment() {
        resetTwoFragment = (ResetPasswordFragment) getSupportFragmentManager().findFragmentByTag(resetTwoTag);
        if (resetTwoFragment == null) {
            resetTwoFragment = new ResetPasswordFragment();
        }
        return resetTwoFragment;
    }

    /**
     * type comes back as purpose in onCodeSent and picks what follows there.
     */
    @Override
    public void onProgress(String contact, int type) {
        showLoading();
        presenter.sendVerifyCode(contact, type);
    }

    /**
     * The success event is posted before the switch, so subscribers hear it for every purpose. For
     * purpose 4, if the reset-password fragment is already on screen, only a success dialog
     * appears. Otherwise closing the dialog opens that fragment for the contact. Purpose 2 shows
     * only the dialog, and other values do nothing more. Exceptions from showing a dialog are
     * printed and shown as a toast.
     */
    @Override
    public void onCodeSent(final String contact, int purpose) {
        dismissLoadingDelayed();
        EventBus.getDefault().post(new ApiResult("send_code.success"));
        switch (purpose) {
            case 4:
                try {
                    if (getCurrentFragment() instanceof ResetPasswordFragment) {
                        CommittingSuccessDialog.newInstance().show(getSupportFragmentManager(), getString(R.string.gs_common_msg_send_code_successful));
                    } else {
                        dismissLoading();
                        // contact is final so this anonymous listener can capture it.
                        CommittingSuccessDialog.newInstance().showCommitting(getSupportFragmentManager(), getString(R.string.gs_common_msg_send_code_successful), new CommittingSuccessDialog.Listener() {
                            @Override
                            public void onDismissed() {
                                resetTwoFragment = getResetTwoFragment();
                                resetTwoFragment.setAccount(contact);
                                showFragment(resetTwoFragment, resetTwoTag);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.INSTANCE.showToast(this, e.getMessage());
                }
                break;
            case 2:
                try {
                    dismissLoading();
                    CommittingSuccessDialog.newInstance().show(getSupportFragmentManager(), getString(R.string.gs_common_msg_send_code_successful));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.INSTANCE.showToast(this, e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCodeFailed(String account, int type, String desc) {
        // The failure event carries desc, which is also shown as a toast.
        dismissLoadingDelayed();
        EventBus.getDefault().post(new ApiResult("send_code.failed", desc));
        ToastUtil.INSTANCE.showToast(this, desc);
    }

    /**
     * Success goes through loginRole to enterGame, which decides whether the switch is accepted.
     */
    @Override
    public void onLoginSuccess() {
        Log.d("GSSwitchAccountAct", "account login success");
        loginRole();
    }

    @Override
    public void onLoginFailed(String message) {
        dismissLoadingDelayed();
        Log.w("GSSwitchAccountAct", "account login fail " + message);
        ToastUtil.INSTANCE.showToast(this, message);
        EventBus.getDefault().post(new ApiResult("action.login_failed"));
    }

    private void loginRole() {
        Log.d("GSSwitchAccountAct", "loginRole");
        dismissLoadingDelayed();
        enterGame();
    }

    /**
     * With the same uid as the stored user, the activity stays open: it shows a toast, posts
     * login_failed, drops the pending login data through setLoginData(null) and reports the
     * failure. With a different uid, the old session and last-login info are cleared before
     * saveLoginData. The listener then gets UserDataManager's user data as it stands after that
     * save, and the activity finishes.
     */
    public void enterGame() {
        Log.d("GSSwitchAccountAct", "enterGame");
        String uid = presenter.getUid();
        if (uid.equals(UserDataManager.INSTANCE.getUserData().getUid())) {
            Log.d("GSSwitchAccountAct", "The new user is the current user");
            showToast(R.string.gs_login_msg_user_has_logged);
            EventBus.getDefault().post(new ApiResult("action.login_failed"));
            presenter.setLoginData(null);
            SwitchAccountLogger.INSTANCE.reportSwitchLoginFailed("The user has logged in");
        } else {
            UserDataManager.INSTANCE.clearSession();
            LastLoginManager.INSTANCE.clearLoginInfo();
            presenter.saveLoginData();
            SwitchAccountLogger.INSTANCE.reportSwitchLoginSuccess();
            if (SdkListenerHolder.INSTANCE.getSwitchAccountListener() != null) {
                SdkListenerHolder.INSTANCE.getSwitchAccountListener().
                        onSwitchSuccess(UserDataManager.INSTANCE.toQGUserData());
            }
            finish();
        }
    }

    private void applyLoginBackground() {
        // The drawable is looked up by name at runtime; getIdentifier returns 0 when none exists,
        // and the default background is kept.
        int backgroundId = getResources().getIdentifier("sdk_login_bg", "drawable", getPackageName());
        if (backgroundId != 0) {
            findViewById(R.id.ll_bg).setBackgroundResource(backgroundId);
        }
    }

    /**
     * Each call replaces the container content and adds an unnamed back-stack entry, which onReady
     * and onLogout pop. commitAllowingStateLoss does not throw after the state is saved, but the
     * change can then be lost; other exceptions are only logged.
     */
    public void showFragment(Fragment fragment, String tag) {
        Log.d("GSSwitchAccountAct", fragment.getClass().getName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.qg_main_content, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("GSSwitchAccountAct", "commit fragment ex " + e.getMessage());
        }
    }

    /**
     * Every result is passed on to whichever fragment currently fills the content container.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getCurrentFragment();
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.qg_main_content);
    }

    /**
     * Launch goes through safedkStartActivity with a plain intent and no extras.
     */
    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, SwitchAccountActivity.class);
        safedkStartActivity(ctx, intent);
    }

    /**
     * Logs a fixed line, then starts the activity; a null intent is ignored.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onRetry() {
    }

    /**
     * Presenter messages appear as toasts.
     */
    @Override
    public void onMessage(String message) {
        ToastUtil.INSTANCE.showToast(this, message);
    }

}
