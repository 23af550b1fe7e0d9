/*
 * While the fragment is started, MainActivity's tab bar is shown on the subclass's tab, and it is
 * hidden again on stop. Under any other activity both steps do nothing.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.base

import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.view.TabBar

abstract class BaseTabFragment : BaseDrawerContentFragment {

    constructor()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onStart() {
        super.onStart()
        (requireActivity() as? MainActivity)?.showTabBar(tab)
    }

    override fun onStop() {
        super.onStop()
        (requireActivity() as? MainActivity)?.hideTabBar()
    }

    /**
     * Each subclass picks its tab, and the value is read again on every onStart.
     */
    abstract val tab: TabBar.HomeTab
}
