/*
 * Subclasses supply actionBarData. onViewCreated reaches the toolbar through WizardActivity's
 * binding, so a fragment hosted by any other activity fails the cast with ClassCastException.
 */
package com.fenletor.mezzo.wizard.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/**
 * A wizard screen: it sets the wizard's toolbar (title, navigation button, menu) from
 * [actionBarData] each time its view is made.
 */
abstract class BaseWizardFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    abstract val actionBarData: ActionBarData

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = (requireActivity() as WizardActivity).binding.toolbar
        with(actionBarData) {
            toolbar.setTitle(titleRes)
            // The icon is cleared when none is given, so the previous screen's back arrow does not
            // remain.
            if (backButtonIcon != null) toolbar.setNavigationIcon(backButtonIcon) else toolbar.navigationIcon = null
            // A null onNavigationClick leaves a listener that does nothing.
            toolbar.setNavigationOnClickListener { onNavigationClick?.invoke() }
            // Clearing drops items left by the previous screen. The new provider is tied to the
            // view lifecycle and shows its items only while the view is resumed.
            toolbar.menu.clear()
            menuProvider?.let {
                toolbar.addMenuProvider(it, viewLifecycleOwner, Lifecycle.State.RESUMED)
            }
        }
    }

    data class ActionBarData(
        @StringRes val titleRes: Int,
        @DrawableRes val backButtonIcon: Int? = null,
        val onNavigationClick: (() -> Unit)? = null,
        val menuProvider: MenuProvider? = null,
    )
}
