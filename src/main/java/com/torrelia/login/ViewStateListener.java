package com.torrelia.login;

import android.view.View;

public interface ViewStateListener {

    /**
     * The state is passed as a short; its meaning is set by whoever implements and calls this.
     */
    public void onStateChanged(View view, short state);
}
