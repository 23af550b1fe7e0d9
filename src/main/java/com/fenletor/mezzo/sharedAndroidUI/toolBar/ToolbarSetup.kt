package com.fenletor.mezzo.sharedAndroidUI.toolBar

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Sets the host activity's toolbar for this screen: no logo, the title and the back button. The
 * activity must implement [ToolbarDelegate].
 */
fun Fragment.setupToolbar(@StringRes titleRes: Int, isBackButtonAvailable: Boolean) {
    val toolbar = requireActivity() as? ToolbarDelegate
        ?: throw IllegalStateException("Your activity must implement ToolbarDelegate")
    toolbar.setLogoEnabled(false)
    toolbar.setTitleText(titleRes)
    toolbar.setBackButtonEnable(isBackButtonAvailable)
}
