package com.torrelia.login;

import android.view.View;

public interface ViewStateListener {

    /**
     * A float-ball menu item was tapped (FloatManager): 1 to 4 for ll_menu1 to ll_menu4.
     */
    public void onStateChanged(View view, short menuItem);
}
