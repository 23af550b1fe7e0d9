/*
 * Shows the devices of one room or group in two lists, one for Z-Wave devices and one for wireless
 * devices, and lets the user remove a device after confirming. The navigation argument supplies
 * the id and the room/group flag, which feed the view model and pick every title and message.
 * After the view is created, screen states flow into setState and one-off side effects into
 * processSideEffect. A long press sends an action to the view model, and side effects then open
 * the confirmation or progress dialog.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentRoomGroupContentBinding
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.mvi.view.adapter.roomGroup.DeviceListAdapter
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.RoomGroupContentAction
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.RoomGroupContentScreenState
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.RoomGroupContentSideEffect
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.RoomGroupContentViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class RoomGroupContentFragment :
    BaseToolbarFragment(R.layout.fragment_room_group_content),
    AndroidScopeComponent {

    /**
     * Satisfies AndroidScopeComponent with a Koin scope bound to this fragment's lifecycle.
     */
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding(
        FragmentRoomGroupContentBinding::bind
    )

    private val args by navArgs<RoomGroupContentFragmentArgs>()

    /**
     * The id and group flag are passed as positional Koin parameters, so their order must match
     * the view model's definition.
     */
    private val viewModel: RoomGroupContentViewModel by viewModel {
        parametersOf(args.roomGroupConent.id, args.roomGroupConent.isGroup)
    }

    /**
     * Built at construction, but viewModel and args are only read inside the lambdas, so neither
     * lazy delegate resolves until a row is long-pressed or the flag is asked for.
     */
    private val zwaveAdapter: DeviceListAdapter = DeviceListAdapter(
        { device ->
            viewModel.processAction(
                RoomGroupContentAction.OnDeviceLongClick(device)
            )
        },
        null,
        { args.roomGroupConent.isGroup }
    )
    /**
     * Same wiring as zwaveAdapter, but a separate instance because each RecyclerView needs its own
     * adapter and list.
     */
    private val wirelessAdapter: DeviceListAdapter = DeviceListAdapter(
        { device ->
            viewModel.processAction(
                RoomGroupContentAction.OnDeviceLongClick(device)
            )
        },
        null,
        { args.roomGroupConent.isGroup }
    )

    /**
     * Lazy so requireContext runs only once the fragment is attached. The text is set after
     * customView has inflated the layout. Touching outside does not close it, so only a side
     * effect dismisses it.
     */
    private val deleteProgressDialog: MaterialDialog by lazy {
        MaterialDialog(requireContext()).apply {
            maxWidth(R.dimen.location_tip_dialog_width)
            customView(R.layout.progress_dialog_logout)
            findViewById<MaterialTextView>(R.id.progress_dialog_text).text = getString(R.string.device_remove_progress)
            cancelOnTouchOutside(false)
        }
    }

    /**
     * A getter, so args are read on each access rather than when the fragment is constructed.
     */
    override val titleRes: Int get() {
        return if (args.roomGroupConent.isGroup) {
            R.string.group_content_title
        } else {
            R.string.room_content_title
        }
    }

    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

        // Each flow gets its own launch because collect suspends while its flow keeps emitting, so
        // one coroutine could not serve both.
        launchWhenStartedRepeated {
            viewModel.screenState.collect(::setState)
        }

        launchWhenStartedRepeated {
            viewModel.sideEffect.collect(::processSideEffect)
        }
    }

    /**
     * Dismissed before super so the dialog window does not outlive the view. Reading isShowing
     * creates the lazy dialog if it was never used.
     */
    override fun onDestroyView() {
        if (deleteProgressDialog.isShowing) {
            deleteProgressDialog.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * Each section title shows only when its list has items.
     */
    private fun setState(state: RoomGroupContentScreenState) {
        zwaveAdapter.submitList(state.zWaveDevices)
        binding.zwaveTitle.isVisible = state.zWaveDevices.isNotEmpty()

        wirelessAdapter.submitList(state.wirelessDevices)
        binding.wirelessTitle.isVisible = state.wirelessDevices.isNotEmpty()

        // With both lists empty, the message shows only once loading ends, so an empty state
        // during loading shows the skeleton instead.
        binding.emptyMessage.isVisible =
            state.wirelessDevices.isEmpty() && state.zWaveDevices.isEmpty() && !state.inProgress

        if (state.inProgress) {
            binding.skeletonView.root.showSkeleton()
            binding.skeletonView.root.isVisible = true
        } else {
            binding.skeletonView.root.showOriginal()
            binding.skeletonView.root.isVisible = false
        }
    }

    private fun processSideEffect(sideEffect: RoomGroupContentSideEffect) {
        when (sideEffect) {
            is RoomGroupContentSideEffect.ShowSnackbar -> {
                binding.root.showLongSnackbar(sideEffect.message.asString(requireContext()))
            }
            is RoomGroupContentSideEffect.ShowDeleteProgressDialog -> {
                // The same effect type both opens and closes the progress dialog, chosen by its
                // flag.
                if (sideEffect.show) {
                    deleteProgressDialog.show()
                } else {
                    deleteProgressDialog.dismiss()
                }
            }
            is RoomGroupContentSideEffect.ShowDeleteDialog -> {
                showDeleteDialog(sideEffect.device)
            }
        }
    }

    private fun initViews() {
        // Each list gets its own LinearLayoutManager because one manager cannot be attached to two
        // RecyclerViews.
        binding.zwaveList.also { rv ->
            rv.layoutManager = LinearLayoutManager(requireContext())
            rv.adapter = zwaveAdapter
        }

        binding.wirelessList.also { rv ->
            rv.layoutManager = LinearLayoutManager(requireContext())
            rv.adapter = wirelessAdapter
        }

        // The format string takes the room or group name as its only argument.
        binding.title.text = if (args.roomGroupConent.isGroup) {
            getString(R.string.group_head_format, args.roomGroupConent.name)
        } else {
            getString(R.string.room_head_format, args.roomGroupConent.name)
        }

        binding.emptyMessage.text = getString(
            if (args.roomGroupConent.isGroup) {
                R.string.set_content_empty_message_groups
            } else {
                R.string.set_content_empty_message_rooms
            }
        )
    }

    private fun showDeleteDialog(device: DeviceDto) {
        // The warning names "group" or "room" according to the flag. Confirming sends
        // OnDeleteClick for the same device that was long-pressed. Being non-cancelable, the
        // dialog closes only through its two buttons.
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.titles_warning)
            .setMessage(
                getString(
                    R.string.device_remove_warning,
                    getString(
                        if (args.roomGroupConent.isGroup) {
                            R.string.device_set_group
                        } else {
                            R.string.device_set_room
                        }
                    )
                )
            )
            .setPositiveButton(R.string.ok) { dialog, _ ->
                viewModel.processAction(RoomGroupContentAction.OnDeleteClick(device))
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }
}
