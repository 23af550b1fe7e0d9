/*
 * Shows a list of Z-Wave sub-devices, lets the user rename or hide one in a dialog, and hands the
 * edited set back to the previous screen. The view model is built from the changes passed in the
 * navigation arguments. Its state flow feeds the list adapter and the empty-text visibility, and
 * its effect flow triggers the result. Each dialog save sends a ChangeSubDevice action carrying a
 * copied item, and any new state is submitted to the list again. Pressing back sends Save instead
 * of leaving at once, and the screen is popped only when the SaveSubDevices effect arrives, right
 * after the fragment result is set.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.editDevice

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogEditZwaveSubdeviceLayoutBinding
import com.fenletor.android.mezzo.databinding.FragmentEditZwaveSubdeviceLayoutBinding
import com.fenletor.android.mezzo.databinding.MultichannelSubdeviceItemLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveSubDevicesAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveSubDevicesEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveSubDevicesState
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditZWaveSubDevicesViewModel
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class EditZWaveSubDevicesFragment :
    BaseActionBarFragment(R.layout.fragment_edit_zwave_subdevice_layout), AndroidScopeComponent {

    /**
     * Koin scope bound to this fragment's lifecycle, as AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()
    private val binding by viewBinding(FragmentEditZwaveSubdeviceLayoutBinding::bind)
    private val args: EditZWaveSubDevicesFragmentArgs by navArgs()
    /**
     * Resolved lazily on first access, so the navigation arguments are read only then, and their
     * change list becomes the view model's construction parameter.
     */
    private val viewModel: EditZWaveSubDevicesViewModel by viewModel {
        parametersOf(args.changesBundle.changes)
    }
    private val subDevicesAdapter: BaseListAdapter<SubDeviceDto, MultichannelSubdeviceItemLayoutBinding> = BaseListAdapter(
        object : DiffUtil.ItemCallback<SubDeviceDto>() {
            // Rows are matched by subDeviceId, so an edited copy with the same id updates its
            // existing row instead of being treated as a new item; full equality then decides
            // whether the row is rebound.
            override fun areItemsTheSame(oldItem: SubDeviceDto, newItem: SubDeviceDto): Boolean =
                oldItem.subDeviceId == newItem.subDeviceId

            override fun areContentsTheSame(oldItem: SubDeviceDto, newItem: SubDeviceDto): Boolean =
                oldItem == newItem
        },
        { parent -> MultichannelSubdeviceItemLayoutBinding.inflate(layoutInflater, parent, false) },
        { binding, item -> binding.run {
            // The row's own data binding runs now, not on a later frame over the texts set below.
            device = item
            executePendingBindings()
            // Each bind sets a fresh listener that captures the item being bound, so the dialog
            // opens with that row's latest data.
            root.setOnClickListener { showEditSubDeviceDialog(item) }
            icon.setImageResource(item.icon)
            text.text = item.name
            setColoredValue(id_2, R.string.multichannel_devices_desc_id, item.subDeviceId)
            setColoredValue(type, R.string.multichannel_devices_desc_type, item.type)
            setColoredValue(
                hidden,
                R.string.multichannel_devices_desc_hidden,
                getString(if (item.isHidden) R.string.yes else R.string.no)
            )
        } }
    )

    override fun onCloseScope() {
        super.onCloseScope()
    }

    override val title: String get() = getString(R.string.multichannel_devices_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached before the collectors start, so the first emitted state lands on
        // a ready list.
        binding.itemsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.itemsRecycler.adapter = subDevicesAdapter

        launchWhenStartedRepeated {
            viewModel.state.collect { processUiState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect { processSideEffect(it) }
        }

        // Back does not navigate by itself; it asks the view model to save, and leaving happens in
        // processSideEffect once the effect comes back.
        setCustomOnBackPressedCallback {
            viewModel.processAction(EditZWaveSubDevicesAction.Save)
        }
    }

    private fun processSideEffect(effect: EditZWaveSubDevicesEffect) {
        when (effect) {
            is EditZWaveSubDevicesEffect.SaveSubDevices -> {
                // The result is set before popping, so it is already stored when this screen
                // leaves, with the changes under KEY_SUB_DEVICES_CHANGE_BUNDLE.
                setFragmentResult(
                    "KEY_SUB_DEVICES_CHANGE_RESULT",
                    bundleOf("KEY_SUB_DEVICES_CHANGE_BUNDLE" to effect.subDevicesBundle)
                )
                findNavController().popBackStack()
            }
        }
    }

    private fun processUiState(state: EditZWaveSubDevicesState) {
        // The list is submitted even when empty, so old rows are cleared while the empty-state
        // text appears.
        subDevicesAdapter.submitList(state.subDevices)
        binding.emptySubDevicesText.isVisible = state.subDevices.isEmpty()
    }

    private fun showEditSubDeviceDialog(subDevice: SubDeviceDto) {
        // Declared before the dialog exists so the button listeners can capture it; show() assigns
        // it, and it returns before any button can be clicked.
        var dialog: AlertDialog? = null
        val dialogBinding = DialogEditZwaveSubdeviceLayoutBinding
            .inflate(LayoutInflater.from(requireContext()))

        with(dialogBinding) {
            isHiddenSwitch.isChecked = subDevice.isHidden
            nameEditText.setText(subDevice.name)
            // Added after setText, so the prefilled name does not fire it; while the field is
            // blank or only whitespace, saving is disabled and an error is shown.
            nameEditText.addTextChangedListener(
                afterTextChanged = {
                    saveButton.isEnabled = !it.isNullOrBlank()
                    nameEditText.error =
                        if (it.isNullOrBlank()) getString(R.string.zwave_sub_device_edit_empty_name_error)
                        else null
                }
            )
            saveButton.setOnClickListener {
                // The field values are read before dismissing, and the action carries a copy of
                // the original item with only the name and hidden flag changed, so id, type and
                // icon stay as they were.
                val name = nameEditText.text.toString()
                val isHidden = isHiddenSwitch.isChecked
                dialog?.dismiss()
                viewModel.processAction(
                    EditZWaveSubDevicesAction.ChangeSubDevice(
                        subDevice.copy(
                            name = name,
                            isHidden = isHidden
                        )
                    )
                )
            }
            cancelButton.setOnClickListener {
                dialog?.dismiss()
            }
        }

        dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(getString(R.string.edit_device_title, subDevice.name))
            .setView(dialogBinding.root)
            .show()
    }

    // Highlights the trailing value part of the formatted string
    private fun setColoredValue(view: TextView, @StringRes resId: Int, value: Any) {
        val text = when (value) {
            is Long -> getString(resId, value)
            else -> getString(resId, value)
        }
        val templateText = value.toString()
        // For example, if formatting gives "Type: Switch" for the value "Switch", the prefix is
        // "Type: " (6 characters) and the span colors characters 6 to 12. The highlight covers the
        // value only when the formatted string ends with value.toString(), and the string must be
        // at least as long as that text.
        val templatePart = text.substring(0, text.length - templateText.length)
        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            templatePart.length,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = spannable
    }

    override val isBackButtonAvailable: Boolean
        get() = true
    override val isHomeButtonAvailable: Boolean
        get() = true

    companion object {
        /**
         * Same text as the name of the navigation argument read through args.changesBundle.
         */
        const val KEY_ARG_BUNDLE_CHANGES = "changesBundle"
    }
}
