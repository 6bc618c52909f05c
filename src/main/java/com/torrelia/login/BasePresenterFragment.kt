/*
 * Ties a presenter to its fragment's lifecycle: it is built in onCreateView and cleared in
 * onDestroy.
 */
package com.torrelia.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 包含持有presenter的fragment, 并根据fragment的生命周期管理presenter
 *
 */
abstract class BasePresenterFragment<V, P : ListenerHolder<*>> : BaseFragment() {
    protected lateinit var presenter: P

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set here, so presenter is usable only from onCreateView onward; reading the lateinit
        // field earlier throws.
        presenter = createPresenter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clear()
    }

    protected abstract fun createPresenter(): P
}
