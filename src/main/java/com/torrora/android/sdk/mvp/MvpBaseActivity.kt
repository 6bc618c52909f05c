package com.torrora.android.sdk.mvp

import android.os.Bundle
import com.torrelia.login.ListenerHolder
import com.torrora.android.sdk.base.BaseActivity

/**
 * SDK screen with a presenter. The presenter is created before anything else in onCreate, so the
 * subclass can use it from its first line, and it drops its view in onDestroy so late results are
 * ignored.
 */
abstract class MvpBaseActivity<P : ListenerHolder<*>> : BaseActivity() {

    protected lateinit var presenter: P

    protected abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = createPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading an unset lateinit throws, so a screen destroyed before createPresenter returned
        // skips the clear.
        if (::presenter.isInitialized) {
            presenter.clear()
        }
    }
}
