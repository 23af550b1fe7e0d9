/*
 * Lets the user pick a device for a scene from two tabs, one by room and one by group, both built
 * from the delegate passed in the navigation arguments. The pager adapter builds each tab's list
 * only when that page is created. It keeps devices from the delegate's device bundle with a
 * positive room or group number and buckets them under the rooms or groups from getRooms or
 * getGroups. It then adds a final "other" bucket. Clicks go through onDeviceClick or
 * onRoomGroupClick, which ask the delegate for a navigation direction.
 */
package com.fenletor.android.mezzo.scenes.screens.select.device

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSelectDeviceBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.getGroups
import com.fenletor.android.mezzo.scenes.getRooms
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.devices.RealDevice
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.model.ActionDeviceBundle
import com.fenletor.android.mezzo.scenes.model.ConditionDeviceBundle
import com.fenletor.android.mezzo.scenes.model.DeviceBundle
import com.fenletor.android.mezzo.scenes.screens.RoomGroupFragment
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.SelectDeviceDelegate
import com.fenletor.android.mezzo.scenes.ui.adapter.RoomsGroupsSceneDevicesAdapter.RoomGroupViewModel
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class SelectDeviceFragment : BaseFragment(R.layout.fragment_select_device) {

    companion object {
        private const val DELEGATE_KEY = "delegate"

        private const val ROOMS_TAB_ID = 0
        private const val GROUPS_TAB_ID = 1

        fun getInstance(delegate: SelectDeviceDelegate): SelectDeviceFragment {
            return SelectDeviceFragment().apply {
                arguments = bundleOf(DELEGATE_KEY to delegate)
            }
        }
    }

    private val args: SelectDeviceFragmentArgs by navArgs()

    private val binding by viewBinding(FragmentSelectDeviceBinding::bind)

    /**
     * These getters re-read args on every access, so they work only once the fragment's arguments
     * hold the navigation args.
     */
    private val delegate: SelectDeviceDelegate
        get() = args.delegate

    private val deviceBundle: DeviceBundle
        get() = args.delegate.deviceBundle

    private val sceneBuilder
        get() = args.delegate.sceneBuilder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            // With saving disabled, the pager does not restore earlier page fragments, so each
            // page is rebuilt through createFragment with fresh device lists.
            viewPager.isSaveEnabled = false
            // The adapter is bound to this fragment, so its page fragments are managed by the
            // child FragmentManager and the view lifecycle.
            viewPager.adapter = RoomGroupStateAdapter()
            // Tab positions use the same ids as the adapter's createFragment, which keeps titles
            // and pages aligned; getItemCount returns 2, so the error branch is never reached.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = when (position) {
                    ROOMS_TAB_ID -> getString(R.string.scene_rooms)
                    GROUPS_TAB_ID -> getString(R.string.scene_groups)
                    else -> error("Unknown tab with id = $position")
                }
            }.attach()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so the title and cancel state are applied again whenever this screen
        // becomes visible, for example after returning from a later destination.
        setActionBarState(
            ActionBarState(
                getString(R.string.new_scene_condition_scene_select_device),
                true,
                sceneBuilder.isCancelShown
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is tied to the view lifecycle that is ending, so it is detached here and
        // onViewCreated creates a new one.
        binding.viewPager.adapter = null
    }

    fun onDeviceClick(device: SceneDevice) {
        val direction = delegate.getDeviceDirections(device)
        // A null direction means the delegate offers nowhere to go for this device; the indefinite
        // snackbar stays until it is dismissed.
        if (direction == null) {
            binding.run { coordinatorLayout.showHighSnackbar(R.string.new_scene_condition_scene_no_capabilities_message, Snackbar.LENGTH_INDEFINITE) }
        } else {
            findNavController().navigate(direction)
        }
    }

    fun onRoomGroupClick(roomGroup: SceneRoomGroup) {
        val direction = delegate.getRoomGroupDirections(roomGroup)
        findNavController().navigate(direction)
    }

    private fun getRoomDevices(): List<RoomGroupViewModel> {
        // Condition bundles keep every RealDevice, while action bundles keep only ZWaveSceneDevice
        // entries; in both cases only devices with a positive room number continue.
        val sceneDevices = when (deviceBundle) {
            is ConditionDeviceBundle -> {
                deviceBundle.devices
                    .filterIsInstance<RealDevice>()
                    .filter { it.roomNumber > 0 }
            }
            is ActionDeviceBundle -> {
                deviceBundle.devices
                    .filterIsInstance<ZWaveSceneDevice>()
                    .filter { it.roomNumber > 0 }
            }
        }

        val rooms = getRooms()
        // Example: with rooms 1 and 2 and devices in rooms 1 and 5, room 1 gets its device and
        // room 2 is dropped. The room-5 device has no matching room, so it falls into
        // devicesNotInRooms below.
        val devicesInRooms = rooms.associateWith { room -> sceneDevices.filter { it.roomNumber == room.number } }
            .filterValues { it.isNotEmpty() }

        val devicesNotInRooms = sceneDevices.filter { device -> getRooms().find { it.number == device.roomNumber } == null }

        // Room buckets come first in getRooms order, and the "other" bucket is always last; the
        // predicate picks devices with room number 0.
        val result = devicesInRooms.toViewModels(R.string.scene_add_room) + getOtherViewModel(devicesNotInRooms) {
            it.roomNumber == 0
        }
        return result
    }

    private fun getGroupDevices(): List<RoomGroupViewModel> {
        val sceneDevices = when (deviceBundle) {
            is ConditionDeviceBundle -> {
                deviceBundle.devices
                    .filterIsInstance<RealDevice>()
                    .filter { it.groupNumber > 0 }
            }
            is ActionDeviceBundle -> {
                deviceBundle.devices
                    .filterIsInstance<ZWaveSceneDevice>()
                    .filter { it.groupNumber > 0 }
            }
        }

        val groups = getGroups()
        // Same bucketing as the rooms tab, keyed by group number; groups without devices are
        // dropped.
        val devicesInGroups = groups.associateWith { group -> sceneDevices.filter { it.groupNumber == group.number } }
            .filterValues { it.isNotEmpty() }
        val devicesNotInGroups = sceneDevices.filter { device -> getGroups().find { it.number == device.groupNumber } == null }
        val result = devicesInGroups.toViewModels(R.string.scene_add_group) + getOtherViewModel(devicesNotInGroups) {
            it.groupNumber == 0
        }
        return result
    }

    /**
     * Every room or group bucket gets the same button text, while the "other" bucket passes null
     * instead.
     */
    private fun Map<out SceneRoomGroup, List<RealDevice>>.toViewModels(@StringRes buttonText: Int): List<RoomGroupViewModel> {
        return map { (roomGroup, devices) ->
            RoomGroupViewModel(
                roomGroup,
                devices,
                getString(buttonText)
            )
        }
    }

    private fun getOtherViewModel(
        deletedRoomGroupDevices: List<RealDevice>,
        isOtherDevice: (RealDevice) -> Boolean
    ): RoomGroupViewModel {
        // Devices outside any room or group, plus devices whose room or group no longer exists
        val devices = deviceBundle.devices.filter { it !is RealDevice || isOtherDevice(it) } + deletedRoomGroupDevices
        return RoomGroupViewModel(
            SceneRoom(getString(R.string.scene_other), 0) as SceneRoomGroup,
            devices,
            null
        )
    }

    /**
     * Built with the child fragment manager and the view lifecycle, so it can only be constructed
     * after the view exists, as onViewCreated does.
     */
    inner class RoomGroupStateAdapter : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {

        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            val viewModels = when (position) {
                ROOMS_TAB_ID -> getRoomDevices()
                GROUPS_TAB_ID -> getGroupDevices()
                else -> error("Unknown tab with id = $position")
            }

            // Lists are computed when the page is created, so they reflect the rooms, groups and
            // bundle at that moment.
            return RoomGroupFragment.newInstance(viewModels)
        }

    }
}
