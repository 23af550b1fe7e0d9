/*
 * Shows a one-column list of room and group entries passed in through its arguments, and forwards
 * room, group and device clicks to a SelectDeviceFragment found in the fragment tree. newInstance
 * stores the list as a parcelable array, onCreate reads it back, and onViewCreated finds the
 * handler and attaches the adapter.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentMyRoomGroupBinding
import com.fenletor.android.mezzo.scenes.findFragmentsByClass
import com.fenletor.android.mezzo.scenes.screens.select.device.SelectDeviceFragment
import com.fenletor.android.mezzo.scenes.screens.timers.RetriggeringDevicesFragment
import com.fenletor.android.mezzo.scenes.ui.adapter.RoomsGroupsSceneDevicesAdapter
import com.fenletor.android.mezzo.scenes.ui.adapter.RoomsGroupsSceneDevicesAdapter.RoomGroupViewModel
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

internal class RoomGroupFragment : BaseFragment(R.layout.fragment_my_room_group) {
    private lateinit var roomGroupsDevices: List<RoomGroupViewModel>

    private val binding: FragmentMyRoomGroupBinding by viewBinding(FragmentMyRoomGroupBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // On API 33 and above the typed getParcelableArray is used, while older versions keep only
        // RoomGroupViewModel items from an untyped array. A missing array throws, so newInstance
        // must create this fragment.
        roomGroupsDevices =
            (if (Build.VERSION.SDK_INT >= 33) args.getParcelableArray(
                KEY_ROOMS_GROUPS_LIST,
                RoomGroupViewModel::class.java,
            )?.toList() else args.getParcelableArray(KEY_ROOMS_GROUPS_LIST)
                ?.filterIsInstance<RoomGroupViewModel>())
                ?: throw IllegalArgumentException("$KEY_ROOMS_GROUPS_LIST should be present")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tries the last SelectDeviceFragment found, then one nested in the last
        // RetriggeringDevicesFragment's children; with neither, the list gets no adapter.
        val selectDeviceFragment =
            findFragmentsByClass(SelectDeviceFragment::class.java).lastOrNull() ?: run {
                findFragmentsByClass(RetriggeringDevicesFragment::class.java).lastOrNull()
                    ?.childFragmentManager?.fragments?.lastOrNull { it is SelectDeviceFragment } as SelectDeviceFragment?
            }
        if (selectDeviceFragment == null) {
            return
        }

        with(binding.recyclerView) {
            layoutManager = GridLayoutManager(requireContext(), 1)
            adapter = RoomsGroupsSceneDevicesAdapter(
                roomGroupsDevices,
                selectDeviceFragment::onRoomGroupClick,
                selectDeviceFragment::onDeviceClick,
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter, and with it the method references to the selecting fragment.
        binding.recyclerView.adapter = null
    }

    companion object {
        private const val KEY_ROOMS_GROUPS_LIST = "MyRoomGroupFragment.list"
        fun newInstance(roomsGroups: List<RoomGroupViewModel>) = RoomGroupFragment().apply {
            arguments = Bundle().apply {
                putParcelableArray(KEY_ROOMS_GROUPS_LIST, roomsGroups.toTypedArray())
            }
        }
    }
}
