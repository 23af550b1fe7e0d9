package com.fenletor.android.mezzo.mvp.view.fragment.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.mezzo.sharedAndroidUI.toolBar.ToolbarDelegate

/**
 * A Moxy screen inside an activity whose action bar is a ToolbarDelegate: it sets the title and
 * the back button when its view is made, and adds the home button's menu when asked to.
 */
abstract class BaseActionBarFragment : BaseFragment, MenuProvider {

    constructor()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    protected abstract val title: String
    protected open val isBackButtonAvailable: Boolean = true
    protected abstract val isHomeButtonAvailable: Boolean
    /** A screen that shows the logo in the action bar instead of its title. */
    protected open fun isShowLogo(): Boolean = false

    /**
     * The host activity; it must implement ToolbarDelegate.
     */
    protected val actionBarController: ToolbarDelegate
        get() = requireActivity() as ToolbarDelegate

    open fun prepareActionBar(actionBarController: ToolbarDelegate) {
        actionBarController.setLogoEnabled(isShowLogo())
        actionBarController.setTitleText(title)
        actionBarController.setBackButtonEnable(isBackButtonAvailable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareActionBar(actionBarController)
        if (isHomeButtonAvailable) {
            requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.base_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        (menuItem.itemId == R.id.action_home).also { if (it) actionBarController.returnToHomeScreen() }

    /** Shows or hides the host activity's loading dialog. */
    fun showActivityProgress(isProgress: Boolean) {
        val activity = activity as? BaseActionBarActivity ?: return
        if (isProgress) activity.showProgressDialog(R.string.loading_title) else activity.dismissProgressDialog()
    }

    /** The back listener this fragment last set on the activity. */
    private var ownBackButtonListener: (() -> Unit)? = null

    fun setCustomOnBackPressedCallback(callback: () -> Unit) {
        ownBackButtonListener = callback
        actionBarController.backButtonListener = callback
    }

    /** Clears the activity's listener only while it is still the one this fragment set. */
    fun removeCustomOnBackPressedCallback() {
        val controller = activity as? ToolbarDelegate ?: return
        if (controller.backButtonListener === ownBackButtonListener) controller.backButtonListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener lives on the activity and may hold this fragment; one that the next screen
        // has already set stays.
        removeCustomOnBackPressedCallback()
    }
}
