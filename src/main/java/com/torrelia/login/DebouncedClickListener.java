/*
 * Wraps a click listener and passes on a click only if the last forwarded click was at least 1500
 * ms ago.
 */
package com.torrelia.login;

import android.view.View;

/**
 * 防抖点击监听器
 */
public class DebouncedClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;
    private long lastClickTime = 0;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With a click forwarded at 10000 ms, a click at 11000 is dropped (1000 < 1500) and one at
        // 11500 passes.
        if (currentTime - lastClickTime >= 1500) {
            delegate.onClick(v);
            lastClickTime = System.currentTimeMillis();
        }
    }
}
