/*
 * Lets the user edit a wireless device's settings by showing what EditWirelessDeviceViewModel
 * reports and sending every click, name edit, dialog choice and returned result back to it as an
 * EditWirelessDeviceAction through processAction. Two flows are collected: each state goes to
 * processUiState, which rebinds all views, and each effect goes to processSideEffect, which
 * navigates, shows a snackbar or opens a dialog. Choosing a room or group goes out through
 * navigation with a bundle, and a result under REQUEST_KEY_CHANGE_ROOM_GROUP is turned back into
 * an action in onCreate. The type, mode and siren pickers share getAdapter and showPickerDialog,
 * and one progressDialog instance is shown and cancelled across the fragment's life.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.editDevice

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogWirelessOptionItemLayoutBinding
import com.fenletor.android.mezzo.databinding.DialogWirelessOptionsLayoutBinding
import com.fenletor.android.mezzo.databinding.FragmentEditWirelessDeviceLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.model.devices.wireless.SirenOptionValue
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditWirelessDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditWirelessDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditWirelessDeviceUiState
import com.fenletor.android.mezzo.mvi.view.custom.IconPickerDialog
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditWirelessDeviceViewModel
import com.fenletor.android.mezzo.mvp.view.adapter.BaseBindingAdapter
import com.fenletor.android.mezzo.mvp.view.view.items.SimplePropertyItemEditFieldCallback
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Also an AndroidScopeComponent, so Koin resolves dependencies from a scope tied to this fragment.
 */
class EditWirelessDeviceFragment :
    BaseToolbarFragment(R.layout.fragment_edit_wireless_device_layout),
    AndroidScopeComponent {
    
    /**
     * The result listener reads these exact key strings, so whoever sends the room or group result
     * must use the same keys.
     */
    companion object {
        const val REQUEST_KEY_CHANGE_ROOM_GROUP = "REQUEST_KEY_CHANGE_ROOM_GROUP"
        const val KEY_MODEL_ID = "KEY_MODEL_ID"
        const val KEY_IS_GROUP = "KEY_IS_GROUP"
    }
    
    override val titleRes: Int = R.string.settings_add_device_edit_title
    
    override val scope: Scope by fragmentScope()
    
    private val args: EditWirelessDeviceFragmentArgs by navArgs()
    
    private val binding by viewBinding(FragmentEditWirelessDeviceLayoutBinding::bind)
    
    /**
     * The two navigation arguments go to the view model's definition in this order (device model
     * id, then the edit-after-adding flag), so that definition must take them in the same order.
     */
    private val viewModel: EditWirelessDeviceViewModel by viewModel {
        parametersOf(args.deviceModelId, args.isEditAfterAdding)
    }
    
    /**
     * The callback can refer to iconPickerDialog because it only runs after show, and by then the
     * lazy value already exists; picking an icon closes the dialog and sends ChangeIcon.
     */
    private val iconPickerDialog: IconPickerDialog by lazy {
        IconPickerDialog { icon ->
            iconPickerDialog.dismiss()
            viewModel.processAction(EditWirelessDeviceAction.ChangeIcon(icon))
        }
    }
    
    /**
     * Created once with the fragment and reused, so show and cancel always act on the same dialog.
     */
    private var progressDialog =  NewMezzoProgressDialog(R.string.replace_please_wait)
    
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true
    
    /**
     * Calls AndroidScopeComponent's own onCloseScope explicitly rather than any other supertype's
     * version.
     */
    override fun onCloseScope() {
        super<AndroidScopeComponent>.onCloseScope()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so a result sent while this fragment is not showing is still
        // picked up. A missing key reads as 0 and false, which would become ChangeRoom(0).
        setFragmentResultListener(REQUEST_KEY_CHANGE_ROOM_GROUP) { _, bundle ->
            val modelId = bundle.getLong(KEY_MODEL_ID)
            val isGroup = bundle.getBoolean(KEY_IS_GROUP)
            val action = if (isGroup) {
                EditWirelessDeviceAction.ChangeGroup(modelId)
            } else {
                EditWirelessDeviceAction.ChangeRoom(modelId)
            }
            viewModel.processAction(action)
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back is sent to the view model as BackPressed instead of popping directly, so the view
        // model decides what happens next.
        setCustomOnBackPressedCallback {
            viewModel.processAction(EditWirelessDeviceAction.BackPressed)
        }
        // State and effect each get their own collector; states feed processUiState and effects
        // feed processSideEffect.
        launchWhenStartedRepeated {
            viewModel.state.collect {
                processUiState(it)
            }
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect {
                processSideEffect(it)
            }
        }
    }
    
    /**
     * Cancelling here keeps the progress dialog from outliving the fragment.
     */
    override fun onDestroy() {
        progressDialog.cancel()
        super.onDestroy()
    }
    
    /**
     * Runs on every state, setting texts, visibility and listeners again each time; a new listener
     * replaces the previous one.
     */
    private fun processUiState(uiState: EditWirelessDeviceUiState) {
        if (uiState.isLoading) {
            progressDialog.show(requireContext())
        } else {
            progressDialog.cancel()
        }
        with(binding) {
            // Saving needs both the view model's flag and no load in progress. For example,
            // isSaveButtonEnabled true with isLoading true leaves the button disabled.
            saveButton.isEnabled = uiState.isSaveButtonEnabled && uiState.isLoading.not()
            saveButton.setOnClickListener {
                viewModel.processAction(EditWirelessDeviceAction.SaveDevice)
            }
        }
        
        // With no device yet, only the progress dialog and save button are updated and the other
        // views keep their previous content.
        val device = uiState.device ?: return
        with(binding) {
            nameEditText.setText(device.name)
            nameEditText.editFieldChangedCallback = object : SimplePropertyItemEditFieldCallback {
                override fun onTextChanged(text: String) {
                    // Names are limited to 16 characters; longer input is cut back in the field
                    val trimmed = if (text.length > 16) {
                        // "Living room motion" has 18 characters, so it becomes "Living room
                        // moti", which is written back into the field and sent. Shorter input is
                        // only trimmed for the action and the field is left as typed.
                        text.take(16).trim().also {
                            nameEditText.setText(it)
                        }
                    } else text.trim()
                    viewModel.processAction(EditWirelessDeviceAction.ChangeName(trimmed))
                }
            }
            iconButton.setIconView(device.icon.icon)
            iconButton.setText(getString(device.icon.description))
            iconButton.setOnClickListener {
                iconPickerDialog.show(requireContext())
            }
            
            // The siren option button exists only for devices that have a siren option and is
            // hidden otherwise.
            val sirenOption = device.sirenOption
            if (sirenOption != null) {
                sirenOptionsButton.visibility = View.VISIBLE
                sirenOptionsButton.setText(getString(sirenOption.titleRes))
                sirenOptionsButton.setOnClickListener {
                    showChangeSirenOptionDialog()
                }
            } else {
                sirenOptionsButton.visibility = View.GONE
            }
            
            // Type, mode and delete are rebound only when the delete button state is VISIBLE;
            // otherwise those buttons keep their earlier text and listeners. The setViewState
            // calls at the end of this block run after this, so they get the last word on these
            // views.
            if (uiState.deleteButtonViewState == ViewState.VISIBLE) {
                typeButton.visibility = if (device.isTypeChangeable) View.VISIBLE else View.GONE
                typeButton.setText(getString(device.type.nameRes))
                typeButton.setOnClickListener {
                    viewModel.processAction(EditWirelessDeviceAction.ChangeTypeClicked)
                }
                // A device without a mode shows an empty label.
                modeButton.setText(device.mode?.desc ?: "")
                modeButton.setOnClickListener {
                    viewModel.processAction(EditWirelessDeviceAction.ChangeModeClicked)
                }
                deleteDeviceButton.setOnClickListener {
                    showOnDeleteClickedDialog()
                }
            }
            
            // Room and group buttons are both visible only for detectors; the two conditions are
            // written differently but give the same result.
            roomButton.visibility = if (device.isDetector) {
                View.VISIBLE
            } else View.GONE
            // With no room assigned, the none_rg text is shown instead.
            roomButton.setText(device.room?.name ?: getString(R.string.none_rg))
            roomButton.setOnClickListener {
                viewModel.processAction(EditWirelessDeviceAction.ChangeRoomClicked)
            }
            
            groupButton.visibility = if (device.isDetector.not()) {
                View.GONE
            } else View.VISIBLE
            groupButton.setText(device.group?.name ?: getString(R.string.none_rg))
            groupButton.setOnClickListener {
                viewModel.processAction(EditWirelessDeviceAction.ChangeGroupClicked)
            }
            
            // otherView and the delete button follow deleteButtonViewState, while the type and
            // mode buttons follow their own states.
            typeButton.setViewState(uiState.typeButtonViewState)
            otherView.setViewState(uiState.deleteButtonViewState)
            modeButton.setViewState(uiState.modeButtonViewState)
            deleteDeviceButton.setViewState(uiState.deleteButtonViewState)
        }
    }
    
    /**
     * Handles one-shot effects; each branch either navigates, shows a snackbar or opens a dialog.
     */
    private fun processSideEffect(effect: EditWirelessDeviceEffect) {
        when (effect) {
            is EditWirelessDeviceEffect.ShowMessage -> {
                showLongSnackbar(binding.root, effect.message.asString(requireContext()))
            }
            is EditWirelessDeviceEffect.MoveToChangeRoomScreen -> {
                // These bundle keys are plain strings and must match the destination's argument
                // names. roomGroupId carries the current room so the picker can start from it; a
                // result sent under REQUEST_KEY_CHANGE_ROOM_GROUP is handled by the listener set
                // in onCreate.
                findNavController().safeNavigate(
                    R.id.to_changeRoomGroupFragment,
                    bundleOf(
                        "isNewFlow" to true,
                        "isGroup" to false,
                        "deviceName" to effect.deviceName,
                        "roomGroupId" to effect.roomId
                    )
                )
            }
            is EditWirelessDeviceEffect.MoveToChangeGroupScreen -> {
                // Same destination as the room picker, with isGroup true and the current group id.
                findNavController().safeNavigate(
                    R.id.to_changeRoomGroupFragment,
                    bundleOf(
                        "isNewFlow" to true,
                        "isGroup" to true,
                        "deviceName" to effect.deviceName,
                        "roomGroupId" to effect.groupId
                    )
                )
            }
            is EditWirelessDeviceEffect.LeaveScreen -> {
                // The progress dialog is closed before leaving. Passing false keeps
                // devicesFragment on the stack and removes everything above it.
                progressDialog.cancel()
                findNavController().popBackStack(R.id.devicesFragment, false)
            }
            EditWirelessDeviceEffect.ShowDeviceWasChangedWarning -> {
                showDeviceWasChangedWarningDialog()
            }
            EditWirelessDeviceEffect.ShowChangeTypeDialog -> {
                showChangeTwrTypeDialog()
            }
            is EditWirelessDeviceEffect.ShowDeviceIsUsesInScenesDialog -> {
                showDeviceIsUsedInScenesDialog(effect.sceneNames)
            }
            is EditWirelessDeviceEffect.ShowChangeModeDialog -> {
                showChangeModeDialog(effect.modes)
            }
            EditWirelessDeviceEffect.ShowCantFetchDeviceErrorDialog -> {
                showDeviceNotFoundDialog()
            }
        }
    }
    
    /**
     * OK pops one screen without telling the view model anything; Cancel only closes the dialog
     * and stays here.
     */
    private fun showDeviceWasChangedWarningDialog() {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.Mezzo_MaterialAlertDialog
        )
            .setTitle(R.string.info)
            .setMessage(R.string.confirmations_cancel_settings_saving)
            .setPositiveButton(R.string.ok) { _, _ ->
                val navController = findNavController()
                navController.popBackStack()
            }
            .setNegativeButton(R.string.cancel) { di, _ ->
                di.dismiss()
            }
            .show()
    }
    
    /**
     * Only OK sends DeleteDevice; Cancel just closes the dialog.
     */
    private fun showOnDeleteClickedDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
        .setTitle(R.string.warning)
        .setMessage(R.string.automation_fragment_delete_wireless_device)
        .setPositiveButton(R.string.ok) { _, _ ->
            viewModel.processAction(EditWirelessDeviceAction.DeleteDevice)
        }
        .setNegativeButton(R.string.cancel) { di, _ ->
            di.dismiss()
        }
        .show()
    }
    
    private fun showDeviceIsUsedInScenesDialog(scenesNames: List<String>) {
        // Exactly one scene uses the singular message; any other count uses the plural one with
        // names joined by ", ". For example, ["Night", "Away"] becomes "Night, Away", and an empty
        // list also takes the plural message with an empty name list.
        val message = if (scenesNames.count() == 1) {
            getString(R.string.errors_wireless_device_is_uses_in_scene, scenesNames.first())
        } else {
            getString(R.string.errors_wireless_device_is_uses_in_scenes, scenesNames.joinToString())
        }
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { di, _ ->
                di.dismiss()
            }
            .show()
    }
    
    /**
     * Offers a fixed list of five types. A row's position in the adapter is also its index in this
     * list, because the adapter is given this same list.
     */
    private fun showChangeTwrTypeDialog() {
        val types = listOf(
            WirelessType.MOTION_SENSOR,
            WirelessType.GLASS_VIBRATION_SENSOR,
            WirelessType.DOOR_WINDOW_SENSOR,
            WirelessType.SMOKE_ALARM,
            WirelessType.ENVIRONMENTAL_SENSOR
        )
        // Declared before the adapter so the row click lambdas can capture it. It is assigned once
        // the dialog is shown, and rows can only be clicked after that.
        var dialog: AlertDialog? = null
        val adapter = getAdapter(
            data = types,
            binder = { binding, type ->
                binding.wirelessOptionsName.setText(getString(type.nameRes))
                binding.wirelessOptionsDescription.visibility = View.GONE
            },
            viewHolderCreator = { viewHolder ->
                viewHolder.binding.root.setOnClickListener {
                    val type = types[viewHolder.bindingAdapterPosition]
                    viewModel.processAction(
                        EditWirelessDeviceAction.ChangeType(type)
                    )
                    // Closing after a choice leaves the picker to a single selection per opening.
                    dialog?.dismiss()
                }
            }
        )
        dialog = showPickerDialog(R.string.twr_edit_select_device_type, adapter)
    }
    
    /**
     * Modes come from the effect; a row hides its description line when detailedDescription is
     * empty.
     */
    private fun showChangeModeDialog(modes: List<WirelessOption>) {
        var dialog: AlertDialog? = null
        val adapter = getAdapter(
            data = modes,
            binder = { binding, mode ->
                binding.wirelessOptionsName.setText(mode.desc)
                binding.wirelessOptionsDescription.setText(mode.detailedDescription)
                binding.wirelessOptionsDescription.visibility = if (mode.detailedDescription.isNotEmpty()) {
                    View.VISIBLE
                } else View.GONE
            },
            viewHolderCreator = { viewHolder ->
                viewHolder.binding.root.setOnClickListener {
                    val mode = modes[viewHolder.bindingAdapterPosition]
                    viewModel.processAction(
                        EditWirelessDeviceAction.ChangeMode(mode)
                    )
                    dialog?.dismiss()
                }
            }
        )
        dialog = showPickerDialog(R.string.twr_edit_select_additional_mode, adapter)
    }
    
    /**
     * Lists six fixed siren values, each with a title and a subtitle string resource.
     */
    private fun showChangeSirenOptionDialog() {
        val values = listOf(
            SirenOptionValue.CHIRP_STROBE_ON_ARM,
            SirenOptionValue.NO_CHIRP_STROBE_ON_ARM,
            SirenOptionValue.STROBE_ONLY_ON_ARM,
            SirenOptionValue.CHIRP_ONLY_ON_ARM,
            SirenOptionValue.RESET_OUTPUT,
            SirenOptionValue.RADIO_SIREN_OFF
        )
        var dialog: AlertDialog? = null
        val adapter = getAdapter(
            data = values,
            binder = { binding, value ->
                binding.wirelessOptionsName.setText(getString(value.titleRes))
                getString(value.subtitleRes).also { subtitle ->
                    binding.wirelessOptionsDescription.setText(subtitle)
                    // The subtitle is resolved to text first, so an empty string resource hides
                    // the line.
                    binding.wirelessOptionsDescription.visibility = if (subtitle.isNotEmpty()) View.VISIBLE else View.GONE
                }
            },
            viewHolderCreator = { viewHolder ->
                viewHolder.binding.root.setOnClickListener {
                    val value = values[viewHolder.bindingAdapterPosition]
                    viewModel.processAction(
                        EditWirelessDeviceAction.ChangeSirenOption(value)
                    )
                    dialog?.dismiss()
                }
            }
        )
        dialog = showPickerDialog(R.string.twr_edit_select_siren_option, adapter)
    }
    
    /**
     * Shown when the device can't be fetched; OK closes the dialog and leaves the screen, since
     * there is nothing to edit.
     */
    private fun showDeviceNotFoundDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.error)
            .setMessage(R.string.unknown_error)
            .setPositiveButton(R.string.ok) { di, _ ->
                di.dismiss()
                findNavController().popBackStack()
            }
            .show()
    }
    
    /**
     * Builds a BaseBindingAdapter whose rows are DialogWirelessOptionItemLayoutBinding. binder
     * fills a row from its item, and viewHolderCreator is called for each new view holder, so
     * click listeners are set once per holder and read the position only at click time.
     */
    private fun <T> getAdapter(
        data: List<T>,
        binder: (DialogWirelessOptionItemLayoutBinding, T) -> Unit,
        viewHolderCreator: (BaseBindingAdapter.ViewHolder<DialogWirelessOptionItemLayoutBinding>) -> Unit
    ): BaseBindingAdapter<T, DialogWirelessOptionItemLayoutBinding> {
        // Rows are inflated with attachToParent false so the RecyclerView attaches them itself.
        return BaseBindingAdapter<T, DialogWirelessOptionItemLayoutBinding>(
            binder = binder,
            bindingProvider =  { parent ->
                DialogWirelessOptionItemLayoutBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            },
            viewCreator = viewHolderCreator
        ).apply {
            // The list is set once here; the pickers never change it afterwards.
            items = data
        }
    }
    
    /**
     * Puts the adapter into a RecyclerView inside a dialog that has only a Cancel button, since a
     * choice is made by clicking a row. It returns the shown dialog so callers can dismiss it
     * after a choice.
     */
    private fun <T> showPickerDialog(
        @StringRes titleRes: Int,
        itemsAdapter: BaseBindingAdapter<T, DialogWirelessOptionItemLayoutBinding>
    ): AlertDialog {
        val dialogBinding = DialogWirelessOptionsLayoutBinding.inflate(layoutInflater)
        dialogBinding.optionsRecycler.apply {
            // The RecyclerView needs a layout manager to show any rows; a vertical linear one
            // stacks the options.
            layoutManager = LinearLayoutManager(requireContext())
            adapter = itemsAdapter
        }
        return MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(titleRes)
            .setView(dialogBinding.root)
            .setNegativeButton(R.string.cancel) { di, _ ->
                di.dismiss()
            }
            .show()
    }
}
