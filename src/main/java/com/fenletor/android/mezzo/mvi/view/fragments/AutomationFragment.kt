/*
 * Shows the automation menu with four entries (geofences, rooms, groups and timers), each opening
 * its own screen through safeNavigate. The geofence entry is hidden when the access policy denies
 * the GEOFENCES permission. Click handlers are wired first, and then the view model's screenState
 * is collected. Each emitted AutomationUiState rewrites the state and label of all four entries in
 * processUiState.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.databinding.FragmentMenuAutomationBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvi.mvi.AutomationUiState
import com.fenletor.android.mezzo.mvi.viewModel.AutomationViewModel
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Automation settings menu: geofences, rooms, groups and timers
 */
class AutomationFragment : BaseDrawerContentFragment(R.layout.fragment_menu_automation) {

    private val binding by viewBinding(FragmentMenuAutomationBinding::bind)
    private val viewModel by viewModel<AutomationViewModel>()

    override val isHomeButtonAvailable: Boolean
        get() = true

    override val title: String
        get() = getString(R.string.settings_home_automation)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The permission is checked only once, when the view is created. processUiState still
            // sets the state and text of the hidden entry on every emission.
            if (!AccessPolitics.getInstance().checkAccessPermission(AccessPermission.GEOFENCES)) {
                menuItemGeofences.visibility = View.GONE
            }

            menuItemGeofences.setOnClickListener {
                findNavController().safeNavigate(AutomationFragmentDirections.toGeofenceListFragment())
            }
            menuItemRooms.setOnClickListener {
                // Rooms and Groups open the same room/group list destination. Rooms passes false
                // here, and Groups passes true below.
                findNavController().safeNavigate(AutomationFragmentDirections.toRoomGroupList(false))
            }
            menuItemGroups.setOnClickListener {
                findNavController().safeNavigate(AutomationFragmentDirections.toRoomGroupList(true))
            }
            menuItemTimers.setOnClickListener {
                findNavController().safeNavigate(AutomationFragmentDirections.toTimersFragment())
            }

            // Collection runs through launchWhenStartedRepeated instead of launching directly.
            // Every emitted state is passed to processUiState.
            launchWhenStartedRepeated {
                viewModel.screenState.collect(::processUiState)
            }
        }
    }

    /**
     * All labels are resolved with requireContext, which throws if the fragment is detached. This
     * method must therefore run only while the fragment is attached.
     */
    private fun processUiState(uiState: AutomationUiState) {
        with(binding) {
            menuItemGeofences.setViewState(uiState.geofencesButton.state)
            menuItemGeofences.setText(uiState.geofencesButton.title.asString(requireContext()))
            menuItemRooms.setViewState(uiState.roomsButton.state)
            menuItemRooms.setText(uiState.roomsButton.title.asString(requireContext()))
            menuItemGroups.setViewState(uiState.groupsButton.state)
            menuItemGroups.setText(uiState.groupsButton.title.asString(requireContext()))
            menuItemTimers.setViewState(uiState.timersButton.state)
            menuItemTimers.setText(uiState.timersButton.title.asString(requireContext()))
        }
    }
}
