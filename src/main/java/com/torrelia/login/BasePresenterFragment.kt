package com.torrelia.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 包含持有presenter的fragment, 并根据fragment的生命周期管理presenter
 *
 */
abstract class BasePresenterFragment<V, P : ListenerHolder> : BaseFragment() {
    /**
     * Created in onCreateView, so touching it before the view is created throws an
     * uninitialized-property error.
     */
    protected lateinit var mPresenter: ListenerHolder

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mPresenter = createPresenter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing after super.onDestroy lets the presenter drop its listener once the fragment is
        // gone; onDestroy without a prior onCreateView would throw here.
        mPresenter.clear()
    }

    protected abstract fun createPresenter(): ListenerHolder
}
