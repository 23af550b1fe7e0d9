/*
 * Shows and edits one device configuration parameter, chosen by the deviceId and paramNumber
 * navigation arguments, and passes every user action to a Moxy presenter. The presenter pushes
 * state through renderViewModel. The first render that carries a model builds one row per variable
 * and stores it in ControlGroup by variable id, and later renders only refresh those rows. The
 * apply menu, the reset and sync buttons, the row toggles and the value dialog each call the
 * presenter. In SINGLE selection mode the toggles behave like one radio group.
 */
@file:OptIn(KoinInternalApi::class)

package com.fenletor.android.mezzo.zwaveDetails.screen.edit

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.google.android.material.snackbar.Snackbar
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ConfigParamVariableContainerMultipleBinding
import com.fenletor.android.mezzo.databinding.ConfigParamVariableContainerSingleBinding
import com.fenletor.android.mezzo.databinding.ConfigParamVariableViewConstantBinding
import com.fenletor.android.mezzo.databinding.ConfigParamVariableViewRangeBinding
import com.fenletor.android.mezzo.databinding.ZwaveEditConfigParamFragmentBinding
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseFragment
import com.fenletor.android.mezzo.zwaveDetails.SleepingDeviceDialogDelegate
import com.fenletor.android.mezzo.zwaveDetails.SleepingDeviceDialogDelegateImpl
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamModel
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamType
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamVarModel
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.EditParameterUseCase
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbar
import com.fenletor.mezzo.sharedAndroidUI.toolBar.ToolbarDelegate

import kotlin.math.max
import kotlin.math.min

import moxy.ktx.moxyPresenter

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.scope.AndroidScopeComponent
import org.koin.android.scope.getScopeOrNull
import org.koin.androidx.scope.fragmentScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal class ZWaveConfigParamsEditFragment :
    BaseFragment(R.layout.zwave_edit_config_param_fragment), ZWaveConfigParamsEditView,
    AndroidScopeComponent, SleepingDeviceDialogDelegate by SleepingDeviceDialogDelegateImpl() {
    /**
     * Koin scope for this fragment; onAttach links it to the activity scope so that definitions
     * from the activity scope can also be resolved.
     */
    override val scope by fragmentScope()

    private val args by navArgs<ZWaveConfigParamsEditFragmentArgs>()
    private val binding by viewBinding(ZwaveEditConfigParamFragmentBinding::bind)

    /**
     * Rows keyed by variable id. An empty map means the rows for the current view have not been
     * built yet.
     */
    private val variableControls = ControlGroup()
    /**
     * Set when the parameter has exactly one variable and that variable is a range. Its toggle is
     * then hidden and treated as always checked.
     */
    private var isContainOnlySingleRangeVariable: Boolean = false
    /**
     * Kept so that removeToolbarMenu can detach the same provider later.
     */
    private var applyMenuProvider: MenuProvider? = null

    /**
     * The use case is resolved from the Koin scope with deviceId and paramNumber as parameters,
     * and the presenter is built from it.
     */
    private val presenter by moxyPresenter {
        val epuc = getKoinScope()
            .get<EditParameterUseCase> {
                parametersOf(args.deviceId, args.paramNumber)
            }
        ZWaveConfigParamEditPresenter(epuc)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Old holders point at views from a destroyed hierarchy, so clearing them makes the next
        // render rebuild rows in the new view.
        variableControls.controls.clear()
        (requireActivity() as ToolbarDelegate).setTitleText(
            getString(
                R.string.zwave_config_params_title,
                args.paramNumber
            )
        )

        val provider: MenuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.activity_edit_zwave_config_params_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return if (menuItem.itemId == R.id.action_apply) {
                    presenter.saveParameter()
                    true
                } else {
                    false
                }
            }
        }
        applyMenuProvider = provider
        // Bound to viewLifecycleOwner at RESUMED, so the apply item shows only while the view is
        // resumed and is removed when the view is destroyed.
        requireActivity().addMenuProvider(
            provider,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
        binding.reset.setOnClickListener { presenter.resetParameter() }
        binding.sync.setOnClickListener { presenter.syncParameter() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.getScopeOrNull()?.let { scope.linkTo(it) }
        // When the sleeping-device dialog triggers its callback, the presenter's last operation is
        // interrupted.
        initSleepingDialogWithContext(context) { presenter.interruptLastOperation() }
    }

    /**
     * Success and failure both show a short snackbar with the presenter's text.
     */
    override fun operationSuccess(text: String) {
        binding.root.showHighSnackbar(text, Snackbar.LENGTH_SHORT)
    }

    override fun operationFailed(text: String) {
        binding.root.showHighSnackbar(text, Snackbar.LENGTH_SHORT)
    }

    override fun renderViewModel(viewModel: ConfigParamModel) {
        setSleepingModeDialogEnable(viewModel.isWaitingWakeup)
        // Reset and sync stay disabled while loading. INVISIBLE keeps the progress bar's space, so
        // the layout does not shift.
        if (viewModel.isLoading) {
            binding.progress.visibility = View.VISIBLE
            binding.reset.isEnabled = false
            binding.sync.isEnabled = false
        } else {
            binding.progress.visibility = View.INVISIBLE
            binding.reset.isEnabled = true
            binding.sync.isEnabled = true
        }
        viewModel.model?.let { param ->
            if (variableControls.controls.isEmpty().not()) {
                param.variables.forEach { variable ->
                    val holder =
                        variableControls.controls[variable.id]
                            ?: error("Not found control by variable id ${variable.id}")
                    setConfigParamVariableData(holder, variable)
                }
            } else {
                // First render with a model: the name and description are set and the rows are
                // built.
                with(binding) {
                    nameItem.setText(param.name)
                    nameItem.setHeightDynamic()
                }
                with(binding) {
                    descriptionItem.setText(param.description)
                    descriptionItem.setHeightDynamic()
                }
                // An incorrect parameter builds no rows, so controls stays empty and every later
                // render takes this branch again.
                if (param.isCorrect) {
                    with(variableControls) {
                        variableSelectionType = param.selectionType
                        param.variables.forEach { variable ->
                            val holder = getContainerForVariable(param.selectionType)
                            holder.variableViewBinding =
                                if (variable.isBinary) {
                                    createConstantVariableView(holder)
                                } else {
                                    createRangeVariableView(holder, param, variable)
                                }
                            controls[variable.id] = holder
                            // Tapping the row toggles its control only when the control is
                            // visible. It is GONE for a lone range variable.
                            holder.rootView.setOnClickListener {
                                if (holder.controller.visibility == View.VISIBLE) {
                                    holder.controller.performClick()
                                }
                            }
                            // In SINGLE mode, ControlGroup unchecks the other rows first. Each of
                            // those changes fires its own listener, so the presenter also hears
                            // false for the row that was previously checked.
                            holder.controller.setOnCheckedChangeListener { buttonView, isChecked ->
                                onControlChecked(buttonView, isChecked)
                                presenter.changeVariableEnabledState(variable.id, isChecked)
                            }
                            setConfigParamVariableData(holder, variable)
                        }
                    }
                } else {
                    binding.layoutIncorrectParamError
                        .visibility = View.VISIBLE
                    removeToolbarMenu()
                }
            }
        }
    }

    /**
     * Runs at most once; afterwards the null provider makes further calls do nothing.
     */
    private fun removeToolbarMenu() {
        applyMenuProvider?.let {
            requireActivity().removeMenuProvider(it)
            applyMenuProvider = null
        }
    }

    /**
     * A binary variable gets only a label, and the view attaches straight into the holder's
     * container.
     */
    private fun createConstantVariableView(viewHolder: VariableViewHolder): ConfigParamVariableViewConstantBinding {
        return ConfigParamVariableViewConstantBinding.inflate(layoutInflater, viewHolder.container, true)
    }

    private fun createRangeVariableView(
        viewHolder: VariableViewHolder,
        configParam: ConfigParamModel.Parameter,
        variable: ConfigParamVarModel
    ): ConfigParamVariableViewRangeBinding {
        val rangeBinding =
            ConfigParamVariableViewRangeBinding.inflate(layoutInflater, viewHolder.container, true)
        // The check uses the parameter's variable count, but the flag it sets is fragment-wide and
        // affects setConfigParamVariableData and enableVariable.
        if (configParam.variables.size == 1) {
            isContainOnlySingleRangeVariable = true
            viewHolder.controller.isChecked = true
            viewHolder.controller.visibility = View.GONE
        }
        // This listener is replaced in setConfigParamVariableData by one that captures the
        // freshest variable, so the dialog prefill tracks updates.
        rangeBinding.edit.setOnClickListener {
            showChangeVariableValueDialog(
                variable,
                variable.value
            )
        }
        return rangeBinding
    }

    private fun showChangeVariableValueDialog(variable: ConfigParamVarModel, currentValue: Long) {
        val minHint = getString(R.string.zwave_config_params_edit_dialog_text_min, variable.from)
        val maxHint = getString(R.string.zwave_config_params_edit_dialog_text_max, variable.to)

        MaterialDialog(requireContext()).show {
            title(R.string.zwave_config_params_edit_dialog_title)
            input(
                hint = "$minHint $maxHint",
                prefill = "$currentValue",
                inputType = InputType.TYPE_CLASS_NUMBER
            ) { _, value ->
                val input = value.toString()
                // Input that is not a number falls back to a bound: a leading "-" picks from,
                // anything else picks to. For example, with from=0 and to=255, "300" parses and is
                // clamped to 255. A value too large for Long, such as "99999999999999999999",
                // parses to null and becomes 255.
                var newValue = input.toLongOrNull() ?: if (input.startsWith("-")) variable.from else variable.to
                // Keep the entered value within the variable's allowed range
                newValue = max(variable.from, newValue)
                newValue = min(variable.to, newValue)
                // The variable is enabled first, so the presenter sees it as enabled before it
                // receives the new value.
                enableVariable(variable)
                presenter.changeVariableValue(variable.id, newValue)
            }
            negativeButton(R.string.buttons_cancel) {
                dismiss()
            }
        }
    }

    /**
     * Acts only when the row is known and unchecked, or when the parameter is a lone range
     * variable. A missing id gives null, which is not false. In SINGLE mode the call also checks
     * this row and unchecks the others. In MULTI mode ControlGroup changes no control, and only
     * the presenter is told.
     */
    private fun enableVariable(variable: ConfigParamVarModel) {
        if (variableControls.controlStates[variable.id] == false || isContainOnlySingleRangeVariable) {
            variableControls.onControlChecked(variable.id, true)
            presenter.changeVariableEnabledState(variable.id, true)
        }
    }

    private fun setConfigParamVariableData(
        viewHolder: VariableViewHolder,
        variable: ConfigParamVarModel
    ) {
        // The cast relies on isBinary matching the view type chosen when the row was built. A
        // mismatch throws ClassCastException.
        if (variable.isBinary) {
            val constantBinding =
                viewHolder.variableViewBinding as ConfigParamVariableViewConstantBinding
            constantBinding.name.text = variable.description
        } else {
            val rangeBinding = viewHolder.variableViewBinding as ConfigParamVariableViewRangeBinding
            rangeBinding.zwConfigureParamsRangeTitle.text = variable.description
            rangeBinding.zwConfigureParamsRangeCurrentValue.text =
                getString(R.string.zwave_config_params_item_variable_value, variable.value)
            rangeBinding.edit.setOnClickListener {
                showChangeVariableValueDialog(
                    variable,
                    variable.value
                )
            }
        }
        // A lone range variable is always shown as checked, whatever isEnabled says.
        viewHolder.controller.isChecked =
            if (isContainOnlySingleRangeVariable) true else variable.isEnabled
    }

    /**
     * The returned holder has a null variableViewBinding until the caller assigns the constant or
     * range view.
     */
    private fun getContainerForVariable(type: ConfigParamType): VariableViewHolder {
        return when (type) {
            ConfigParamType.SINGLE -> {
                ConfigParamVariableContainerSingleBinding.inflate(
                    layoutInflater,
                    binding.svConfigParams,
                    true
                )
                    .run { VariableViewHolder(root, null, container, radiobutton) }
            }
            ConfigParamType.MULTI -> {
                ConfigParamVariableContainerMultipleBinding.inflate(
                    layoutInflater,
                    binding.svConfigParams,
                    true
                )
                    .run { VariableViewHolder(root, null, container, checkbox) }
            }
        }
    }

    /**
     * Holds one row: the clickable root, the variable view, the container that view is inflated
     * into, and the radio button or checkbox used as its enable control.
     */
    private class VariableViewHolder(
        val rootView: View,
        var variableViewBinding: ViewBinding?,
        val container: ViewGroup,
        val controller: CompoundButton
    )

    private inner class ControlGroup {
        /**
         * Set from the parameter before rows are built. It decides whether checking one control
         * clears the others.
         */
        var variableSelectionType = ConfigParamType.SINGLE
        val controls = mutableMapOf<Long, VariableViewHolder>()
        /**
         * Rebuilt on every access from the controls' current checked states, so it is a snapshot
         * rather than stored state.
         */
        val controlStates: Map<Long, Boolean>
            get() = controls.entries.associateBy({ it.key }, { it.value.controller.isChecked })

        /**
         * Acts only when a control becomes checked in SINGLE mode. Each controller is set to
         * whether it is the given control. For example, with rows A, B and C and A checked,
         * checking C sets A and B to false and C to true. Unchecking a control, or any change in
         * MULTI mode, changes nothing.
         */
        fun onControlChecked(control: CompoundButton, isChecked: Boolean) {
            controls.entries.forEach { entry ->
                if (variableSelectionType == ConfigParamType.SINGLE && isChecked) {
                    entry.value.controller.isChecked = entry.value.controller == control
                }
            }
        }

        /**
         * An unknown variable id is ignored.
         */
        fun onControlChecked(variableId: Long, isChecked: Boolean) {
            controls[variableId]?.let { onControlChecked(it.controller, isChecked) }
        }
    }
}
