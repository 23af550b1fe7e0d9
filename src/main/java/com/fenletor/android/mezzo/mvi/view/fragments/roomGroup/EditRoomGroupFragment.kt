/*
 * Shows a screen for creating or editing a room or a group, chosen by the isGroup and isEdit
 * navigation arguments. Those arguments also feed the view model's parameters and pick the title,
 * hint, button text and whether the device list appears. User input goes to the view model as
 * actions: save, long click on a device, and confirmed delete. The fragment draws itself from the
 * screenState and sideEffect flows, which it collects while started. initViews must run before the
 * collectors start, because processViewState uses the lateinit skeleton it creates.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentEditRoomGroupBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.mvi.mvi.EditRoomGroupAction
import com.fenletor.android.mezzo.mvi.mvi.EditRoomGroupSideEffect
import com.fenletor.android.mezzo.mvi.mvi.EditRoomGroupUiState
import com.fenletor.android.mezzo.mvi.view.adapter.roomGroup.DeviceListAdapter
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.EditRoomGroupViewModel
import com.fenletor.mezzo.sharedAndroidUI.context.hideKeyboard
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.mesure.dpToPx
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.validators.EmptyTextValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.addValidators
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class EditRoomGroupFragment :
    BaseToolbarFragment(R.layout.fragment_edit_room_group),
    AndroidScopeComponent {

    companion object {
        const val EDIT_ROOM_GROUP_ARGS = "editRoomGroupArgs"
    }

    /**
     * Implementing AndroidScopeComponent with fragmentScope lets Koin resolve dependencies in a
     * scope tied to this fragment.
     */
    override val scope: Scope by fragmentScope()

    private val args: EditRoomGroupFragmentArgs by navArgs()

    /**
     * parametersOf passes values by position, so the order isGroup, isEdit, id must match the
     * order in which the view model's definition reads them.
     */
    private val viewModel: EditRoomGroupViewModel by viewModel {
        parametersOf(
            args.editRoomGroupArgs.isGroup,
            args.editRoomGroupArgs.isEdit,
            args.editRoomGroupArgs.id
        )
    }
    private val binding: FragmentEditRoomGroupBinding by viewBinding()
    private lateinit var skeleton: Skeleton
    /**
     * The adapter is built with the fragment, but its lambdas read viewModel and args only when
     * called, which happens after the view exists.
     */
    private val deviceListAdapter = DeviceListAdapter(
        { viewModel.processAction(EditRoomGroupAction.OnDeviceLongClick(it)) },
        null,
        { args.editRoomGroupArgs.isGroup }
    )

    /**
     * Built lazily on the first ShowDeleteProgressDialog, since requireContext needs an attached
     * fragment. Tapping outside does not close it; HideDeleteProgressDialog does.
     */
    private val deleteProgressDialog: MaterialDialog by lazy {
        MaterialDialog(requireContext()).apply {
            maxWidth(res = R.dimen.location_tip_dialog_width)
            customView(viewRes = R.layout.progress_dialog_logout)
            findViewById<MaterialTextView>(R.id.progress_dialog_text)
                .text = getString(R.string.device_remove_progress)
            cancelOnTouchOutside(false)
        }
    }

    override fun onCloseScope() {
        // The interface is named explicitly so the call goes to AndroidScopeComponent's default
        // implementation.
        super<AndroidScopeComponent>.onCloseScope()
    }

    override val titleRes: Int
        get() = when {
            args.editRoomGroupArgs.isGroup && args.editRoomGroupArgs.isEdit -> R.string.groups_edit_title
            args.editRoomGroupArgs.isGroup && !args.editRoomGroupArgs.isEdit -> R.string.groups_creation_title
            !args.editRoomGroupArgs.isGroup && args.editRoomGroupArgs.isEdit -> R.string.rooms_edit_title
            else -> R.string.rooms_creation_title
        }

    override val isBackButtonAvailable: Boolean = true
    override var isHomeButtonAvailable: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Each flow has its own collector, so side effects such as snackbars are handled apart
        // from state rendering.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processViewState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processSideEffect(it) }
        }
    }

    override fun onDestroyView() {
        // deviceListAdapter is a field that outlives the view, so it is detached from the
        // RecyclerView before the view is destroyed.
        view?.findViewById<RecyclerView>(R.id.list)?.adapter = null
        super.onDestroyView()
    }

    private fun processViewState(state: EditRoomGroupUiState) {
        // The text watcher in initViews also sets this flag, so whichever runs last decides
        // whether the button is enabled.
        binding.groupSaveButton.isEnabled = state.btnEnabled
        // Devices are submitted only in edit mode, matching initViews, which attaches the adapter
        // only then.
        if (args.editRoomGroupArgs.isEdit) {
            deviceListAdapter.submitList(state.devices)
        }
        // The fab gets a listener only once the state carries roomGroupNumber, and each state with
        // a number replaces it.
        state.roomGroupNumber?.let { roomGroupNumber ->
            binding.fab.setOnClickListener {
                findNavController().safeNavigate(
                    EditRoomGroupFragmentDirections.editRoomGroupToAddDeviceToRoomGroup(
                        AddDeviceToRoomGroupArgs(
                            args.editRoomGroupArgs.isGroup,
                            roomGroupNumber
                        )
                    )
                )
            }
        }
        // For example, edit mode with zero devices and isProgress false shows the message, while
        // loading keeps it hidden so only the skeleton shows.
        binding.emptyMessage.isVisible =
            args.editRoomGroupArgs.isEdit && state.devices.isEmpty() && !state.isProgress

        binding.fab.setViewState(state.fabState)
        if (state.isProgress) {
            skeleton.showSkeleton()
        } else {
            skeleton.showOriginal()
        }
    }

    private fun processSideEffect(effect: EditRoomGroupSideEffect) {
        when (effect) {
            EditRoomGroupSideEffect.MoveBack -> findNavController().popBackStack()
            is EditRoomGroupSideEffect.ShowMessage -> {
                binding.root.showLongSnackbar(
                    effect.message.asString(requireContext())
                )
            }

            EditRoomGroupSideEffect.HideDeleteProgressDialog -> {
                hideProgressDialog()
            }

            EditRoomGroupSideEffect.ShowDeleteProgressDialog -> {
                showProgressDialog()
            }

            is EditRoomGroupSideEffect.ShowDeleteDialog -> showDeleteDialog(effect.device)
            else -> Unit
        }
    }

    private fun initViews() {
        binding.root.setOnClickListener { hideKeyboard() }
        binding.groupSaveButton.setOnClickListener {
            // Surrounding whitespace is removed before sending, so "  Kitchen " is saved as
            // "Kitchen".
            val nameValue = binding.nameValue.text.toString().trim()
            viewModel.processAction(EditRoomGroupAction.OnSaveClick(nameValue))
            hideKeyboard()
        }
        binding.groupSaveButton.addValidators(
            EmptyTextValidator(binding.groupNameLayout)
        )

        // The pair gives the name hint and the empty-list text for groups or rooms at once.
        val (messageResId, emptyMessageResId) = if (args.editRoomGroupArgs.isGroup) {
            R.string.groups_add_group_name_hint to R.string.set_content_empty_message_groups
        } else {
            R.string.room_value_text to R.string.set_content_empty_message_rooms
        }
        binding.groupNameLayout.setHint(messageResId)
        binding.emptyMessage.text = getString(emptyMessageResId)
        binding.nameValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text enables the button, even text of only spaces; trimming
                // happens at save time.
                binding.groupSaveButton.isEnabled = !s.isNullOrEmpty()
            }

            override fun afterTextChanged(s: Editable?) = Unit

        })
        val textRes = if (args.editRoomGroupArgs.isEdit) {
            R.string.add_group_room_save_text
        } else {
            R.string.add_group_room_create_text
        }
        binding.groupSaveButton.setText(textRes)
        binding.groupDevices.isVisible = args.editRoomGroupArgs.isEdit
        binding.list.isVisible = args.editRoomGroupArgs.isEdit
        // Editing fills in the current name from the arguments and attaches the list adapter.
        if (args.editRoomGroupArgs.isEdit) {
            binding.nameValue.setText(args.editRoomGroupArgs.name)
            binding.list.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = deviceListAdapter
            }
        }
        // The skeleton wraps the list in both modes; processViewState switches between it and the
        // list on isProgress.
        skeleton = binding.list.applySkeleton(R.layout.my_devices_skeleton_layout).apply {
            maskColor = ContextCompat.getColor(requireContext(), R.color.grey2)
            maskCornerRadius = 10.dpToPx()
            shimmerColor = ContextCompat.getColor(requireContext(), R.color.grey3)
        }
    }

    private fun showDeleteDialog(device: DeviceDto) {
        // The chosen word for group or room is put into device_remove_warning as its format
        // argument.
        val messageRes = if (args.editRoomGroupArgs.isGroup) {
            R.string.device_set_group
        } else {
            R.string.device_set_room
        }
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.titles_warning)
            .setMessage(getString(R.string.device_remove_warning, getString(messageRes)))
            .setPositiveButton(R.string.ok) { dialog, _ ->
                viewModel.processAction(
                    EditRoomGroupAction.OnDeleteClick(
                        device,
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

    private fun showProgressDialog() {
        // This runs on ShowDeleteProgressDialog; the first call builds the lazy dialog.
        deleteProgressDialog.show()
    }

    private fun hideProgressDialog() {
        // If the dialog was never shown, this call still builds the lazy dialog before dismissing
        // it.
        deleteProgressDialog.dismiss()
    }
}
