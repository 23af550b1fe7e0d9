/*
 * Base fragment that configures the host activity's toolbar from each subclass's title and flags
 * once its view exists, optionally adds a home menu item, and manages a custom back handler. The
 * activity is reached lazily as a ToolbarDelegate, so any toolbar call before attachment, or under
 * an activity without that interface, throws. The back handler is kept both on the activity and in
 * ownBackButtonListener, so removal clears only a listener this fragment set.
 */
package com.fenletor.mezzo.sharedAndroidUI.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.R
import com.fenletor.mezzo.sharedAndroidUI.toolBar.ToolbarDelegate

abstract class BaseToolbarFragment : BaseFragment {

    /**
     * Resolved on first use and then cached; requireActivity throws if the fragment is not
     * attached at that moment.
     */
    private val toolbarDelegate: ToolbarDelegate by lazy {
        val activity = requireActivity()
        if (activity is ToolbarDelegate) {
            activity
        } else {
            throw IllegalStateException("Your activity must implement ToolbarDelegate")
        }
    }

    /** The back listener this fragment last set on the activity. */
    private var ownBackButtonListener: (() -> Unit)? = null

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    @get:StringRes
    abstract val titleRes: Int
    abstract val isBackButtonAvailable: Boolean
    abstract val isHomeButtonAvailable: Boolean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarDelegate.setLogoEnabled(false)
        // getString throws if titleRes does not name a string resource, so every subclass must
        // supply a real one.
        toolbarDelegate.setTitleText(getString(titleRes))
        toolbarDelegate.setBackButtonEnable(isBackButtonAvailable)
        // The menu is added per view, so it is left out entirely when isHomeButtonAvailable is
        // false.
        if (isHomeButtonAvailable) {
            setupMenu()
        }
    }

    private fun setupMenu() {
        // Tying the provider to viewLifecycleOwner at RESUMED shows the item only while the view
        // is resumed and removes it when the view is destroyed, so a recreated view does not stack
        // duplicate home items.
        requireActivity().addMenuProvider(
            object : MenuProvider {

                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.base_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        R.id.action_home -> {
                            toolbarDelegate.returnToHomeScreen()
                            true
                        }

                        else -> {
                            // Returning false lets other menu providers or the activity handle
                            // items this menu does not own.
                            false
                        }
                    }
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener lives on the activity and may capture this fragment, so it is cleared once
        // the view goes, unless the next screen has already set its own.
        removeCustomOnBackPressedCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeated at destruction; because of the identity check, a second call changes nothing
        // once the listener was cleared or replaced.
        removeCustomOnBackPressedCallback()
    }

    fun setToolbarTitle(title: String) {
        toolbarDelegate.setTitleText(title)
    }

    fun setCustomOnBackPressedCallback(callback: () -> Unit) {
        ownBackButtonListener = callback
        toolbarDelegate.backButtonListener = callback
    }

    /** Clears the activity's listener only while it is still the one this fragment set. */
    fun removeCustomOnBackPressedCallback() {
        // Example: this fragment set A, then the next screen set B; B !== A, so B stays in place.
        if (toolbarDelegate.backButtonListener === ownBackButtonListener) toolbarDelegate.backButtonListener = null
    }

    fun disableOnBackPressedButton() {
        // Replaces any back listener with one that only logs; removeCustomOnBackPressedCallback
        // undoes it like any other listener set here.
        setCustomOnBackPressedCallback {
            Logger.i("Back button is disabled")
        }
    }
}
