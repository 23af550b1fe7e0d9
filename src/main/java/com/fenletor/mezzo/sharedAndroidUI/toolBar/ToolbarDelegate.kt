/*
 * Contract a host activity implements so screens can drive one shared toolbar: set its title and
 * which controls show, toggle a progress indicator, attach click listeners, jump to the home
 * screen and swap in a back-button handler.
 */
package com.fenletor.mezzo.sharedAndroidUI.toolBar

import android.view.View
import androidx.annotation.StringRes

interface ToolbarDelegate {
    fun setTitleText(text: String)
    fun setTitleText(@StringRes textId: Int)
    fun setLogoEnabled(isEnabled: Boolean)
    fun setBackButtonEnable(isEnabled: Boolean)
    fun setMenuButtonVisible(isVisible: Boolean)
    fun setSettingsButtonEnable(isEnabled: Boolean)
    fun setGlobalStatusViewEnable(isEnabled: Boolean)
    fun showProgress()
    fun hideProgress()
    fun addActionBarButtonsClickListener(listener: View.OnClickListener? = null)
    fun removeActionBarButtonsClickListener(listener: View.OnClickListener? = null)

    fun returnToHomeScreen()

    var backButtonListener: (() -> Unit)?
}
