/*
 * Deletes the current account, either after a confirmation UI or, when started with the NO_UI
 * extra, by sending the request at once behind a loader. On the UI path, DestroyAccountDialog
 * comes first: cancel finishes the activity, and confirm switches to TrashAccountConfirmFragment,
 * whose callback finishes it. The presenter replies through onTrashSuccess or onTrashFailed; both
 * dismiss the loader and finish, and success first tells SDKImpl. Fragments are kept in fields and
 * switched by hide/show rather than replaced.
 */
package com.torrora.android.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SDKImpl;
import com.torrora.android.sdk.mvp.MvpBaseActivity;
import com.safedk.android.utils.Logger;
import com.torrelia.login.DestroyAccountDialog;
import com.torrelia.login.TrashAccountConfirmFragment;
import com.torrelia.login.TrashAccountPresenter;
import com.torrelia.login.ToastUtil;

public class TrashAccountActivity extends MvpBaseActivity<TrashAccountPresenter> implements TrashAccountPresenter.TrashCallback {

    public String tag = "GSTrashAccountActivity";

    private Fragment finishFragment;
    private Fragment mainFragment;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        // NO_UI is set only by startWithoutUi and defaults to false, so start() shows the dialog.
        if (getIntent().getBooleanExtra("NO_UI", false)) {
            showLoading("");
            presenter.requestTrashAccount();
            return;
        }
        showFragment(getMainFragment());
    }

    /**
     * Created once and reused; finish is handed in as the callback.
     */
    private Fragment getFinishFragment() {
        if (finishFragment == null) {
            finishFragment = new TrashAccountConfirmFragment(this::finish);
        }
        return finishFragment;
    }

    private Fragment getMainFragment() {
        if (mainFragment == null) {
            // Both listener callbacks run on this activity.
            mainFragment = new DestroyAccountDialog(new DestroyAccountDialog.DestroyListener() {
                @Override
                public void onConfirm() {
                    showFragment(getFinishFragment());
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
        return mainFragment;
    }

    @Override
    protected TrashAccountPresenter createPresenter() {
        return new TrashAccountPresenter(this);
    }

    @Override
    public void onTrashSuccess() {
        dismissLoading();
        // SDKImpl is told before finish, while this activity is still passed as its argument.
        SDKImpl.getInstance().onAccountTrashed(this);
        finish();
    }

    @Override
    public void onTrashFailed(int code, String message) {
        dismissLoading();
        ToastUtil.INSTANCE.showToast(this, message);
        finish();
    }

    /**
     * The first call (currentFragment null) adds the main dialog. Confirming then hides it and
     * adds the finish fragment, and an already-added target is only shown. Calling with the
     * current fragment does nothing. No back-stack entry is added.
     */
    private void showFragment(Fragment target) {
        FragmentTransaction fs = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment != target) {
            if (!target.isAdded()) {
                fs.hide(currentFragment).add(R.id.qg_main_content, target).commit();
            } else {
                fs.hide(currentFragment).show(target).commit();
            }
            currentFragment = target;
        } else if (currentFragment == null) {
            currentFragment = target;
            if (!target.isAdded()) {
                fs.add(R.id.qg_main_content, target).commit();
            } else {
                fs.show(target).commit();
            }
        }
    }

    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, TrashAccountActivity.class);
        safedkStartActivity(ctx, intent);
    }


    /**
     * Same launch as start but with NO_UI set, so onCreate skips the fragments.
     */
    public static void startWithoutUi(Activity ctx) {
        Intent intent = new Intent(ctx, TrashAccountActivity.class);
        intent.putExtra("NO_UI", true);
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
}
