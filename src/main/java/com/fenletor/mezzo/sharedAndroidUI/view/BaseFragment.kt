/*
 * Base for fragments that logs, through Kermit, the concrete subclass name each time the fragment
 * is started or stopped, so screen transitions can be followed in debug logs.
 */
package com.fenletor.mezzo.sharedAndroidUI.view

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import co.touchlab.kermit.Logger

abstract class BaseFragment : Fragment {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun onStart() {
        super.onStart()
        Logger.d("[displayed] -> ${this::class.simpleName}")
    }

    override fun onStop() {
        super.onStop()
        Logger.d("[leaved] -> ${this::class.simpleName}")
    }
}
