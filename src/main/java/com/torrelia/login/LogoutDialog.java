/*
 * Builds a confirmation dialog from a shared layout, sets its title and message text and colors,
 * and routes its two buttons to a LogoutListener. The constructor inflates the view and binds the
 * text views before attaching click handlers, because those handlers use the button fields that
 * bindViews fills. Callers construct it and then call show.
 */
package com.torrelia.login;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrora.android.sdk.R;

/**
 * Confirmation dialog shown at the time of Logout.
 */
public class LogoutDialog {
    private Dialog dialog = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView leftButton = null;
    private TextView rightButton = null;
    private LogoutDialog.LogoutListener listener;

    public LogoutDialog(Context context, boolean isUnbind, LogoutDialog.LogoutListener listener) {
        dialog = new Dialog(context, R.style.hw_activityDialog);
        // Back presses and outside taps do not close the dialog, so only the two buttons end it.
        dialog.setCancelable(false);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.qg_base_dialog, null, false);
        bindViews(view,isUnbind);
        dialog.setContentView(view);
        // Must follow bindViews, since it reads leftButton and rightButton, which are null before
        // binding.
        setClickListeners();
    }

    private void bindViews(View view,boolean isUnbind) {
        this.titleView = (TextView)view.findViewById(R.id.dialog_txt_title);
        this.messageView = (TextView)view.findViewById(R.id.dialog_txt_message);
        this.leftButton = (TextView)view.findViewById(R.id.dialog_left_btn);
        this.rightButton = (TextView)view.findViewById(R.id.dialog_right_btn);
        this.titleView.setTextColor(view.getResources().getColor(R.color.hw_dialog_title_textColor));
        this.messageView.setTextColor(view.getResources().getColor(R.color.hw_dialog_content_textColor));
        this.titleView.setText(R.string.qg_user_center_logout_dialog_title);
        this.messageView.setText(R.string.hw_accountCenter_msg_logout);
    }

    public void show() {
        this.dialog.show();
    }

    public void setClickListeners() {
        // Each button notifies the listener before dismissing, left mapping to onCancel and right
        // to onConfirm.
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LogoutDialog.this.listener.onCancel();
                LogoutDialog.this.dialog.dismiss();
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LogoutDialog.this.listener.onConfirm();
                LogoutDialog.this.dialog.dismiss();
            }
        });
    }

    public interface LogoutListener {
        void onCancel();

        void onConfirm();
    }
}
