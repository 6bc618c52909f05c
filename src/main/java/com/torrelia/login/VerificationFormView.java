/*
 * Wraps a verification form inside an existing root View and keeps its submit button enabled only
 * while the code, password and optional email fields each hold at least 6 characters. The
 * constructor runs findViews before bindListeners because every listener uses the fields that
 * findViews fills. Text watchers on each field recompute the submit state and show or hide the
 * clear and eye icons. A global layout listener on the window's decor view detects the soft
 * keyboard closing. getCode and getPassword validate on read: on failure they show a toast, mark
 * the container with the error background and return an empty string.
 */
package com.torrelia.login;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.R;

import java.lang.ref.WeakReference;

public class VerificationFormView {


    /**
     * Weak reference to the hosting Activity; the decor view, string lookups and toasts are all
     * taken from its get().
     */
    private WeakReference activityRef;
    /**
     * 页面中根 View
     */
    private View rootView = null;
    /**
     * 窗口的 DecorView
     */
    private View decorView = null;

    /**
     * 验证码输入框布局
     */
    private LinearLayout codeContainer = null;
    /**
     * Verification code field; its watcher toggles the clear icon and recomputes the submit state.
     */
    private EditText codeInput = null;
    /**
     * 验证码清除图标
     */
    private ImageView codeClearButton = null;

    /**
     * 密码框布局
     */
    private LinearLayout passwordContainer = null;
    private EditText passwordInput = null;
    /**
     * Switches the password field between masked and plain text.
     */
    private ImageView passwordEyeToggle = null;

    /**
     * Can be null when the layout has no tv_submit, so every use is null-checked.
     */
    private TextView submitButton = null;
    /**
     * Null when the layout has no et_email; when present it adds a third at-least-6 rule for
     * submit.
     */
    private EditText emailInput = null;

    public VerificationFormView(Activity activity, View rootView) {
        this.activityRef = new WeakReference(activity);
        this.rootView = rootView;
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        // 为软件盘弹出事件添加监听器
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Reused on every layout pass and refilled by getWindowVisibleDisplayFrame.
                    private final Rect visibleFrame = new Rect();
                    // Zero marks the first pass, which only records a height.
                    private int lastHeight = 0;

                    @Override
                    public void onGlobalLayout() {
                        // The visible frame excludes the area covered by the soft keyboard, so its
                        // height grows when the keyboard closes.
                        decorView.getWindowVisibleDisplayFrame(visibleFrame);
                        int visibleViewHeight = visibleFrame.height();

                        // first time noop;
                        if (lastHeight != 0 && lastHeight <= visibleViewHeight + 150) {
                            // Fires only when the visible height grew by more than 150 px: 1200 to
                            // 1800 passes (1350 < 1800), while 1800 to 1200 fails the outer check
                            // and does nothing.
                            if (lastHeight + 150 < visibleViewHeight) {
                                // hidden
                                onKeyboardHidden();
                            }
                        }

                        // Recorded on every pass, including the first, as the baseline for the
                        // next comparison.
                        lastHeight = visibleViewHeight;
                    }
                });

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        };

        codeInput.setOnFocusChangeListener(onFocusChangeListener);
        passwordInput.setOnFocusChangeListener(onFocusChangeListener);

        // Caps the password at 20 characters, applied together with the character filter from
        // InputFilters.
        passwordInput.setFilters(new InputFilter[]{InputFilters.passwordCharFilter(), new InputFilter.LengthFilter(20)});

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text.
                if (!"".equals(codeInput.getText().toString())) {
                    codeClearButton.setVisibility(View.VISIBLE);
                } else {
                    codeClearButton.setVisibility(View.GONE);
                }
                if (null != submitButton) {
                    // Like the password watcher, this asks for 6 on both, so the state does not
                    // depend on which field was edited last.
                    if (passwordInput.getText().length() >= 6 && s.length() >= 6) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                        submitButton.setClickable(true);
                        // With an email field, the state just enabled is undone when the email is
                        // too short: code 6, password 8 and email 3 end disabled.
                        if (null != emailInput && emailInput.getText().length() < 6) {
                            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                            submitButton.setClickable(false);
                        }
                    } else {
                        // Any required field under 6 characters leaves submit disabled and not
                        // clickable.
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                        submitButton.setClickable(false);
                    }
                }

            }
        });
        codeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers afterTextChanged, which hides this icon and disables
                // submit.
                codeInput.setText("");
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon is shown only while the password has text.
                if (!"".equals(passwordInput.getText().toString())) {
                    passwordEyeToggle.setVisibility(View.VISIBLE);
                } else {
                    passwordEyeToggle.setVisibility(View.GONE);
                }
                if (null != submitButton) {
                    // Mirrors the code watcher; here s is the password and the code length is read
                    // from its field.
                    if (codeInput.getText().length() >= 6 && s.length() >= 6) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                        submitButton.setClickable(true);
                        if (null != emailInput && emailInput.getText().length() < 6) {
                            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                            submitButton.setClickable(false);
                        }
                    } else {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                        submitButton.setClickable(false);
                    }
                }
            }
        });
        // The email field, where the layout has one, is under the same rule, so editing it last
        // updates submit as well.
        if (null != emailInput) {
            // Checks all three lengths in one condition, so no separate override step is needed.
            emailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (null != submitButton) {
                        if (codeInput.getText().length() >= 6 && passwordInput.getText().length() >= 6 && s.length() >= 6) {
                            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                            submitButton.setClickable(true);
                        } else {
                            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                            submitButton.setClickable(false);
                        }
                    }
                }
            });
        }
        passwordEyeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any transformation other than HideReturns, including the initial masked one,
                // counts as hidden, so a tap reveals the text; the next tap masks it again.
                if (passwordInput.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation
                    // changes.
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordEyeToggle.setImageResource(R.drawable.hw_eye_open);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordEyeToggle.setImageResource(R.drawable.hw_eye_close);
                }
            }
        });

    }

    private void findViews() {
        // The window's decor view is the one watched for keyboard layout changes.
        decorView = ((Activity)(activityRef.get())).getWindow().getDecorView();
        codeContainer = (LinearLayout) rootView.findViewById(R.id.ll_code);
        codeInput = (EditText) rootView.findViewById(R.id.et_code);
        codeClearButton = (ImageView) rootView.findViewById(R.id.iv_code_clear);

        passwordContainer = (LinearLayout) rootView.findViewById(R.id.ll_password);
        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        // Forces the default typeface on the password field, overriding any typeface set by its
        // layout or input type.
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordEyeToggle = (ImageView) rootView.findViewById(R.id.iv_password_eye);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        if (null != submitButton) {
            // Submit starts disabled until the watchers see enough text.
            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
            submitButton.setClickable(false);
        }
        // May be null; the watchers and bindListeners check for this.
        emailInput = (EditText) rootView.findViewById(R.id.et_email);
    }

    private void onKeyboardHidden() {
    }

    // 输入数据的验证

    private boolean validatePassword() {
        // InputValidator decides validity; the text of the error toast depends on whether the
        // field is empty or just invalid.
        String password = passwordInput.getText().toString();
        boolean passwordValid = InputValidator.INSTANCE.isValidPassword(password);

        if (!passwordValid) {

            if (TextUtils.isEmpty(password)) {
                showError(getStringById(R.string.gs_common_error_password_empty));
            } else {
                showError(getStringById(R.string.gs_common_error_password_invalid));
            }
            // The error background stays until a later successful validation resets it.
            passwordContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        } else {
            passwordContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);

        }

        return passwordValid;
    }

    /**
     * Validates again on each call, possibly showing a toast, and returns an empty string when the
     * password is invalid, so callers must treat an empty result as failure.
     */
    public String getPassword() {
        if (validatePassword()) {
            return passwordInput.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * A valid code resets the container to its normal background and is returned as typed.
     */
    public String getCode() {
        String code = codeInput.getText().toString();
        boolean codeValid = InputValidator.INSTANCE.isValidCode(code);

        if (codeValid) {
            codeContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
            return code;
        } else {
            // When the product config's getCloseBdMailVerify is true, an invalid or empty code
            // yields "000000" with no toast and no error background.
            if (UserDataManager.INSTANCE.getInitData().getProductConfig().getCloseBdMailVerify()) {
                return "000000";
            }

            if (TextUtils.isEmpty(code)) {
                showError(getStringById(R.string.gs_common_error_code_empty));
            } else {
                showError(getStringById(R.string.gs_common_error_code_invalid));
            }
            codeContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_error);

        }
        // Reached only after an error was shown; an empty result signals failure to the caller.
        return "";
    }

    public void showError(String msg) {
        // Shows the message as a toast on the Activity held by activityRef.
        ToastUtil.INSTANCE.showToast((Activity) activityRef.get(), msg);

    }

    private String getStringById(int resId) {
        return ((Activity)(activityRef.get())).getResources().getString(resId);
    }

    /**
     * Setting empty text fires the watchers, which hides the clear and eye icons and disables
     * submit.
     */
    public void clearInputs() {
        if (null != codeInput) {
            codeInput.setText("");
        }

        if (null != passwordInput) {
            passwordInput.setText("");
        }
    }

}
