/*
 * Shows the devices that can be added to a room or to a group, with the isGroup navigation
 * argument choosing which one. The view model is built from isGroup and the room/group number.
 * Tapping a device sends an AddDevice action to the view model. Each emitted UI state refills the
 * list and toggles the empty message and progress indicator. ShowError side effects appear as a
 * long snackbar.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentAddDeviceToRoomGroupBinding
import com.fenletor.android.mezzo.mvi.mvi.AddDeviceToRoomGroupAction
import com.fenletor.android.mezzo.mvi.mvi.AddDeviceToRoomGroupSideEffect
import com.fenletor.android.mezzo.mvi.mvi.AddDeviceToRoomGroupUiState
import com.fenletor.android.mezzo.mvi.view.adapter.roomGroup.DeviceListAdapter
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.AddDeviceToRoomGroupViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class AddDeviceToRoomGroupFragment :
    BaseToolbarFragment(R.layout.fragment_add_device_to_room_group),
    AndroidScopeComponent {

    /**
     * Koin fragment scope that AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()
    private val args: AddDeviceToRoomGroupFragmentArgs by navArgs()

    private val binding: FragmentAddDeviceToRoomGroupBinding by viewBinding(
        FragmentAddDeviceToRoomGroupBinding::bind
    )
    /**
     * Passes isGroup first and roomGroupNumber second as positional Koin parameters, so the order
     * matters to whatever resolves them.
     */
    private val viewModel: AddDeviceToRoomGroupViewModel by viewModel {
        parametersOf(
            args.addDeviceArgs.isGroup,
            args.addDeviceArgs.roomGroupNumber
        )
    }
    override val isBackButtonAvailable: Boolean = true
    /**
     * Read from args on each access, so isGroup true gives the groups title and false the rooms
     * title.
     */
    override val titleRes: Int
        get() {
            return if (args.addDeviceArgs.isGroup) {
                R.string.groups_edit_title
            } else {
                R.string.rooms_edit_title
            }
        }

    /**
     * Built when the fragment is constructed, but the lambdas read viewModel and args only when
     * called, after arguments exist.
     */
    private val listAdapter = DeviceListAdapter(
        null,
        { device ->
            viewModel.processAction(AddDeviceToRoomGroupAction.AddDevice(device))
        },
        { args.addDeviceArgs.isGroup }
    )

    override val isHomeButtonAvailable: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // collect suspends, so each flow gets its own launch to avoid blocking the other.
        launchWhenStartedRepeated {
            viewModel.screenState.collect {
                processViewState(it)
            }
        }
        launchWhenStartedRepeated {
            // Other side-effect types are ignored here.
            viewModel.sideEffect.collect { effect ->
                if (effect is AddDeviceToRoomGroupSideEffect.ShowError) binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
        }

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = listAdapter
        // The text is set once per view because it depends only on the navigation arguments.
        val emptyMessageText = if(args.addDeviceArgs.isGroup){
            requireContext().getString(R.string.add_device_to_group_empty_message)
        } else {
            requireContext().getString(R.string.add_device_to_room_empty_message)
        }
        binding.emptyMessage.text = emptyMessageText
    }

    private fun processViewState(state: AddDeviceToRoomGroupUiState) {
        listAdapter.submitList(state.devices)
        // An empty device list shows the message, and the progress view is hidden whenever
        // isProgress is false.
        binding.emptyMessage.isVisible = state.devices.isEmpty()
        binding.progress.isGone = !state.isProgress
    }
}
