/*
 * Shows a list of rooms or a list of groups, depending on the isGroup navigation argument, and
 * lets the user open, add, edit or delete entries. User actions go to RoomGroupListViewModel
 * through processAction. The fragment renders two flows from it: screen state (items, syncing
 * flag, fab state) and one-shot side effects (action dialog, snackbar). A long press asks the view
 * model for a ShowActionDialog effect, and choosing delete there opens a confirmation that sends
 * OnDeleteClick back. initViews runs before either flow is collected, because processScreenState
 * relies on the skeleton it creates.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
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
import com.fenletor.android.mezzo.mvi.mvi.RoomGroupAction
import com.fenletor.android.mezzo.mvi.mvi.RoomGroupListUiState
import com.fenletor.android.mezzo.mvi.mvi.RoomGroupSideEffect
import com.fenletor.android.mezzo.mvi.view.adapter.roomGroup.RoomGroupListAdapter
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.RoomGroupListViewModel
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

class RoomGroupListFragment :
    BaseToolbarFragment(R.layout.fragment_room_group_list),
    AndroidScopeComponent, ILoggable {

    /**
     * Koin scope tied to this fragment, which AndroidScopeComponent requires the class to expose.
     */
    override val scope: Scope by fragmentScope()

    private val args: RoomGroupListFragmentArgs by navArgs()

    private val binding: FragmentRoomGroupListBinding by viewBinding(FragmentRoomGroupListBinding::bind)
    /**
     * isGroup is passed as a Koin parameter, so the view model is built for rooms or for groups;
     * args are read lazily on first access.
     */
    private val viewModel: RoomGroupListViewModel by viewModel { parametersOf(args.isGroup) }

    /**
     * Assigned in initViews; calling processScreenState before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var skeleton: Skeleton

    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    /**
     * Evaluated on every access, so the title always follows the current navigation argument.
     */
    override val titleRes: Int get() =
        if (args.isGroup) {
            R.string.new_titles_groups
        } else {
            R.string.new_titles_rooms
        }

    /**
     * Created once per fragment instance and kept across view recreation. A tap opens the content
     * screen with the item's id, name and isGroup. A long press sends OnItemLongClick to the view
     * model, which decides which actions to offer.
     */
    private val listAdapter = RoomGroupListAdapter(
        { id, name ->
            findNavController().safeNavigate(
                RoomGroupListFragmentDirections.fromRoomGroupListToRoomGroupContent(
                    RoomGroupContentArgs(id, args.isGroup, name)
                )
            )
        },
        { id, name ->
            viewModel.processAction(RoomGroupAction.OnItemLongClick(id, name))
        },
        { args.isGroup }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        // State and side effects are collected in separate coroutines, so a slow handler of one
        // does not hold up the other.
        launchWhenStartedRepeated { viewModel.screenState.collect { processScreenState(it) } }

        launchWhenStartedRepeated { viewModel.sideEffect.collect { processSideEffect(it) } }
    }

    override fun onDestroyView() {
        // Clearing the adapter unregisters the RecyclerView from it, so the longer-lived adapter
        // keeps no reference to the destroyed view.
        binding.rvRoomGroupList.adapter = null
        super.onDestroyView()
    }

    private fun initViews() {
        with(binding) {
            rvRoomGroupList.layoutManager = LinearLayoutManager(requireContext())
            rvRoomGroupList.adapter = listAdapter

            fab.setOnClickListener {
                // Create mode: the edit flag is false, the id is -1 and the name is empty because
                // no item exists yet. The bundle key must match the argument name the destination
                // reads.
                findNavController().safeNavigate(
                    R.id.roomGroupListToEditRoomGroup,
                    bundleOf(
                        "editRoomGroupArgs" to
                                EditRoomGroupArgs(
                                    args.isGroup, false, -1,
                                    ""
                                )
                    )
                )
            }

            refreshLayout.setOnRefreshListener {
                // Only starts a sync; the refresh spinner is then driven by state.isSyncing in
                // processScreenState.
                viewModel.processAction(RoomGroupAction.SyncData)
            }

            // Overlays item-shaped placeholders on the list, shown or hidden according to
            // isSyncing.
            skeleton =
                rvRoomGroupList.applySkeleton(R.layout.room_group_list_item_skeleton_mask).apply {
                    maskColor = ContextCompat.getColor(requireContext(), R.color.grey2)
                    // A corner radius of 10 dp, converted to pixels for the current screen
                    // density.
                    maskCornerRadius = 10.dpToPx()
                    shimmerColor = ContextCompat.getColor(requireContext(), R.color.grey3)
                }
        }
    }

    fun processSideEffect(effect: RoomGroupSideEffect) {
        // Each side effect is handled once, when it arrives; nothing is kept for later redraws.
        when (effect) {
            is RoomGroupSideEffect.ShowActionDialog -> showActionDialog(
                effect.id,
                effect.name,
                effect.canEdit,
                effect.canDelete
            )
            is RoomGroupSideEffect.ShowSnackbar -> binding.root.showLongSnackbar(
                effect.message.asString(
                    requireContext()
                )
            )
        }
    }

    fun processScreenState(state: RoomGroupListUiState) {
        with(binding) {
            refreshLayout.isRefreshing = state.isSyncing
            listAdapter.submitList(state.itemList)
            // The text is set only for an empty list. Whether it is visible is decided separately,
            // so an empty list stays hidden while syncing. Example: empty and syncing gives GONE
            // with the skeleton shown; empty after the sync ends gives VISIBLE.
            if (state.itemList.isEmpty()) {
                tvEmptyList.text = if (args.isGroup)
                    requireContext().getString(R.string.automation_fragment_msg_no_groups)
                else requireContext().getString(R.string.automation_fragment_msg_no_rooms)
            }
            tvEmptyList.visibility =
                if (state.itemList.isEmpty() && !state.isSyncing) View.VISIBLE else View.GONE
            fab.setViewState(state.fabState)

            if (state.isSyncing) {
                skeleton.showSkeleton()
            } else {
                skeleton.showOriginal()
            }
        }
    }

    private fun showActionDialog(id: Long, name: String, canEdit: Boolean, canDelete: Boolean) {
        // Edit is added before delete, so their positions are fixed whenever both are present.
        val items = mutableListOf<CharSequence>()
        if (canEdit) {
            items.add(requireContext().getString(R.string.buttons_new_edit))
        }
        if (canDelete) {
            items.add(requireContext().getString(R.string.buttons_new_delete))
        }
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setItems(items.toTypedArray()) { _, which ->
                // The list holds only the allowed actions, so map the position back to an action
                if (items.size == 1 && canEdit) {
                    moveToEdit(id, name)
                } else if (items.size == 1 && canDelete) {
                    showDeleteDialog(id)
                } else if (items.size == 2 && which == 0) {
                    moveToEdit(id, name)
                } else if (items.size == 2 && which == 1) {
                    showDeleteDialog(id)
                }
            }
            .setPositiveButton(R.string.cancel, null)
            .show()
    }

    /**
     * Not cancelable, so the user must press OK or cancel; only OK sends the delete action.
     */
    private fun showDeleteDialog(id: Long) {
        val msg = if (args.isGroup) R.string.delete_group_popup_msg else R.string.delete_room_popup_msg
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setMessage(msg)
            .setPositiveButton(R.string.ok) { dg, _ ->
                viewModel.processAction(RoomGroupAction.OnDeleteClick(id))
                dg.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dg, _ ->
                dg.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Edit mode: the flag is true. A null id or name falls back to -1 or an empty string, the same
     * values create mode uses.
     */
    private fun moveToEdit(id: Long?, name: String?) {
        findNavController().safeNavigate(
            R.id.roomGroupListToEditRoomGroup,
            bundleOf(
                "editRoomGroupArgs" to
                        EditRoomGroupArgs(args.isGroup, true, id ?: -1, name ?: "")
            )
        )
    }
}
