/*
 * Shows the rooms or groups a device can be placed in, and the user's picks in the list, the
 * long-press menu and the dialogs turn into actions sent to the view model. The view model answers
 * with screen states, which redraw the list, the skeleton and the refresh spinner, and with
 * one-off side effects. The side effects show errors, open the edit/delete menu, or return the
 * chosen id to the caller and leave the screen. There are two ways to leave: a fragment result
 * plus a pop when args.isNewFlow is set, otherwise an activity result and finish.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.editDevice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentRoomGroupListBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvi.mvi.editDevice.RoomGroupListAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.RoomGroupListSideEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.RoomGroupListUiState
import com.fenletor.android.mezzo.mvi.view.adapter.editDevice.RoomGroupListAdapter
import com.fenletor.android.mezzo.mvi.view.fragments.roomGroup.EditRoomGroupArgs
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.RoomGroupListInDeviceViewModel
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.mesure.dpToPx
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class RoomGroupListInDeviceFragment : BaseToolbarFragment(
    R.layout.fragment_room_group_list
), AndroidScopeComponent, ILoggable {

    /**
     * Koin scope tied to this fragment, supplied to satisfy AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()

    /**
     * Read from args on each access, so the toolbar shows "groups" or "rooms" to match the mode
     * the screen was opened in.
     */
    override val titleRes: Int
        get() = if (args.isGroup) {
            R.string.new_titles_groups
        } else {
            R.string.new_titles_rooms
        }

    override val isBackButtonAvailable: Boolean = true

    override var isHomeButtonAvailable: Boolean = false

    private val args: RoomGroupListInDeviceFragmentArgs by navArgs()

    /**
     * Parameters are passed in the order isGroup, deviceName, roomGroupId and must match the view
     * model's Koin definition; the block runs only on first access, once navArgs are available.
     */
    private val viewModel: RoomGroupListInDeviceViewModel by viewModel {
        parametersOf(args.isGroup, args.deviceName, args.roomGroupId)
    }

    private val binding: FragmentRoomGroupListBinding by viewBinding(FragmentRoomGroupListBinding::bind)

    /**
     * Built with the fragment, not the view, so it survives view recreation; its lambdas read
     * viewModel and args only when an item is clicked. onRemoveClick ignores the item and asks to
     * detach the device itself.
     */
    private val listAdapter: RoomGroupListAdapter = RoomGroupListAdapter(
        onAddClick = {
            viewModel.dispatchAction(
                action = RoomGroupListAction.OnAddDeviceClick(
                    id = it
                )
            )
        },
        onRemoveClick = {
            showDeleteDeviceDialog()
        },
        onLongClick = {
            viewModel.dispatchAction(RoomGroupListAction.OnLongItemClick(id = it))
        },
        isGroup = {
            args.isGroup
        }
    )

    /**
     * Assigned in onViewCreated; the state handler calls it through ?. so a null value is simply
     * skipped.
     */
    private var skeleton: Skeleton? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In the new flow the screen is a destination on the nav stack and is popped; otherwise
        // back handling is handed to the activity's dispatcher.
        setCustomOnBackPressedCallback {
            if (args.isNewFlow) {
                findNavController().popBackStack()
            } else {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        // collect suspends for as long as its flow keeps emitting, so screen state and side
        // effects each get their own launch and one never waits on the other.
        launchWhenStartedRepeated {
            viewModel.screenState.collect(::processScreenState)
        }

        launchWhenStartedRepeated {
            viewModel.sideEffect.collect(::processSideEffect)
        }

        with(binding) {
            rvRoomGroupList.layoutManager = LinearLayoutManager(requireContext())
            rvRoomGroupList.adapter = listAdapter

            // The mask layout is drawn over the list rows while a sync is running;
            // processScreenState toggles it.
            skeleton = rvRoomGroupList.applySkeleton(
                R.layout.room_group_list_item_skeleton_mask
            ).apply {
                maskColor = ContextCompat.getColor(requireContext(), R.color.grey2)
                maskCornerRadius = 10.dpToPx()
                shimmerColor = ContextCompat.getColor(requireContext(), R.color.grey3)
            }

            // Bottom padding leaves room after the last row, and turning off clipToPadding lets
            // rows still draw inside that padding while scrolling.
            rvRoomGroupList.clipToPadding = false
            rvRoomGroupList.setPadding(
                0,
                0,
                0,
                rvRoomGroupList.resources
                    .getDimension(
                        R.dimen.automation_settings_device_list_padding_bottom
                    )
                    .toInt(),
            )

            // Pull-to-refresh only asks for a sync; the spinner is turned off later, when a state
            // arrives with isSyncing false.
            refreshLayout.setOnRefreshListener {
                viewModel.dispatchAction(RoomGroupListAction.SyncData)
            }

            // Opens the editor in create mode: isEdit false, id -1L and an empty name, as opposed
            // to moveToEdit, which passes a real id and name.
            fab.setOnClickListener {
                findNavController().safeNavigate(
                    R.id.roomGroupListToEditRoomGroup2,
                    bundleOf(
                        "editRoomGroupArgs" to EditRoomGroupArgs(
                            isGroup = args.isGroup,
                            isEdit = false,
                            roomGroupId = -1L,
                            roomGroupName = ""
                        )
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here; otherwise it would keep a
        // reference to the destroyed RecyclerView.
        binding.rvRoomGroupList.adapter = null
        super.onDestroyView()
    }

    private fun processScreenState(state: RoomGroupListUiState) {
        with(binding) {
            fab.setViewState(state.fabState)

            listAdapter.submitList(state.itemList)

            // The message text is set only when the list is empty; the visibility check below
            // hides it during a sync, so it never shows under the skeleton.
            if (state.itemList.isEmpty()) {
                tvEmptyList.text = if (args.isGroup) {
                    getString(R.string.automation_fragment_msg_no_groups)
                } else {
                    getString(R.string.automation_fragment_msg_no_rooms)
                }
            }

            // Example: an empty list with isSyncing true shows the skeleton and the spinner but no
            // empty message; once isSyncing turns false the message appears.
            tvEmptyList.isVisible = state.itemList.isEmpty() && !state.isSyncing

            if (state.isSyncing) {
                skeleton?.showSkeleton()
            } else {
                skeleton?.showOriginal()
            }

            refreshLayout.isRefreshing = state.isSyncing
        }
    }

    private fun processSideEffect(sideEffect: RoomGroupListSideEffect) {
        when (sideEffect) {
            is RoomGroupListSideEffect.ShowError -> {
                binding.root.showLongSnackbar(sideEffect.message.asString(requireContext()))
            }

            is RoomGroupListSideEffect.SetRoomGroupAndMoveBack -> {
                // The result keys and values differ by path: a fragment result under
                // REQUEST_KEY_CHANGE_ROOM_GROUP for the previous destination, or an Intent with
                // isGroup and roomGroupId for the activity that launched this one.
                if (args.isNewFlow) {
                    setFragmentResult(
                        "REQUEST_KEY_CHANGE_ROOM_GROUP",
                        bundleOf(
                            "KEY_IS_GROUP" to args.isGroup,
                            "KEY_MODEL_ID" to sideEffect.roomGroupId
                        )
                    )
                    findNavController().popBackStack()
                } else {
                    // setPackage limits the result Intent to this app's own package.
                    val data = Intent()
                        .putExtra("isGroup", args.isGroup)
                        .putExtra("roomGroupId", sideEffect.roomGroupId)
                        .setPackage(requireContext().packageName)
                    requireActivity().setResult(
                        Activity.RESULT_OK,
                        data
                    )
                    requireActivity().finish()
                }
            }

            is RoomGroupListSideEffect.ShowActionDialog -> {
                showActionDialog(
                    id = sideEffect.id,
                    name = sideEffect.name,
                    canEdit = sideEffect.canEdit,
                    canDelete = sideEffect.canDelete
                )
            }
        }
    }

    private fun showActionDialog(
        id: Long,
        name: String,
        canEdit: Boolean,
        canDelete: Boolean
    ) {
        // Options are added in a fixed order, edit first and then delete, and the click handler
        // below relies on that order to map an index to an action.
        val items = mutableListOf<String>()
        if (canEdit) {
            items.add(requireContext().getString(R.string.buttons_new_edit))
        }
        if (canDelete) {
            items.add(requireContext().getString(R.string.buttons_new_delete))
        }
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setItems(items.toTypedArray()) { _, i ->
                when {
                    // With a single option, the flags decide and the index is ignored. Example:
                    // canEdit false and canDelete true gives one "delete" row, so tapping index 0
                    // reaches the canDelete branch. With both flags off the list is empty and only
                    // cancel can be pressed.
                    items.size == 1 && canEdit -> {
                        moveToEdit(id, name)
                    }

                    items.size == 1 && canDelete -> {
                        showDeleteDialog(id)
                    }

                    // With both options, index 0 is edit and index 1 is delete, matching the order
                    // they were added.
                    items.size == 2 && i == 0 -> {
                        moveToEdit(id, name)
                    }

                    items.size == 2 && i == 1 -> {
                        showDeleteDialog(id)
                    }
                }
            }
            .setPositiveButton(R.string.cancel, null)
            .show()
    }

    /**
     * Cannot be dismissed by tapping outside, so the user must confirm or cancel; only OK sends
     * the delete action for this id.
     */
    private fun showDeleteDialog(roomGroupId: Long) {
        val message = if (args.isGroup) {
            R.string.delete_group_popup_msg
        } else {
            R.string.delete_room_popup_msg
        }

        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                viewModel.dispatchAction(
                    action = RoomGroupListAction.OnDeleteRoomGroupClick(
                        id = roomGroupId
                    )
                )
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Same destination as the fab, but in edit mode with the long-pressed item's id and name
     * prefilled.
     */
    private fun moveToEdit(roomGroupId: Long, roomGroupName: String) {
        findNavController().safeNavigate(
            R.id.roomGroupListToEditRoomGroup2,
            bundleOf(
                "editRoomGroupArgs" to EditRoomGroupArgs(
                    isGroup = args.isGroup,
                    isEdit = true,
                    roomGroupId = roomGroupId,
                    roomGroupName = roomGroupName
                )
            )
        )
    }

    /**
     * Warns before the device is detached from its room or group; the word for the current mode is
     * formatted into the shared warning text, and OK sends OnDeleteDeviceClick with no id.
     */
    private fun showDeleteDeviceDialog() {
        val rooms = if (args.isGroup) {
            R.string.device_set_group
        } else {
            R.string.device_set_room
        }
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.titles_warning)
            .setMessage(getString(R.string.device_remove_warning, getString(rooms)))
            .setPositiveButton(R.string.ok) { dialog, _ ->
                viewModel.dispatchAction(RoomGroupListAction.OnDeleteDeviceClick)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }
}
