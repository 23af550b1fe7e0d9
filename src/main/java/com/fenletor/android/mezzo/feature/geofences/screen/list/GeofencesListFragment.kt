/*
 * Shows the geofence list and forwards each user interaction to GeofencesListViewModel as an
 * Action, then renders what the view model emits back. Item taps, the edit and delete buttons,
 * pull-to-refresh, the add button and the settings button each dispatch their own action. The
 * state flow feeds the list adapter. The side-effect flow drives navigation, snackbars and the
 * sensitivity dialog. Both flows are collected in the view lifecycle scope from onViewCreated, so
 * collection stops with the view, and the adapter is detached in onDestroyView.
 */
package com.fenletor.android.mezzo.feature.geofences.screen.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogGeoSettingsLayoutBinding
import com.fenletor.android.mezzo.databinding.FragmentGeofencesListBinding
import com.fenletor.android.mezzo.databinding.GeofencesListItemBinding
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceUIModel
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceSensitivitySettingsUseCase
import com.fenletor.android.mezzo.feature.geofences.permission.GeofencesPermissionDelegate
import com.fenletor.android.mezzo.feature.geofences.screen.add.AddGeofenceFragmentArgs
import com.fenletor.android.mezzo.feature.geofences.view.GeofenceAdapterDiffUtil
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import kotlinx.coroutines.launch
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class GeofencesListFragment : BaseToolbarFragment(R.layout.fragment_geofences_list),
    AndroidScopeComponent, ILoggable {

    /**
     * The Koin scope is bound to this fragment's lifecycle, as AndroidScopeComponent requires.
     */
    override val scope by fragmentScope()

    override val titleRes: Int = R.string.geofences_title

    override val isBackButtonAvailable: Boolean = true

    override val isHomeButtonAvailable: Boolean = true

    private val viewModel: GeofencesListViewModel by viewModel()
    private val binding: FragmentGeofencesListBinding by viewBinding()

    /**
     * The first callback does nothing; the second reports through a long snackbar on the root
     * view, so it only works while the view binding exists.
     */
    private val permissionDelegate =
        GeofencesPermissionDelegate({ }, {
            binding.root.showLongSnackbar(R.string.geofences_not_available_dialog_message)
        })
    /**
     * The adapter is a fragment field, so it outlives individual views; each holder inflates a new
     * item binding without attaching it to the parent.
     */
    private val adapter = BaseListAdapter<GeofenceUIModel, GeofencesListItemBinding>(
        diffUtil = GeofenceAdapterDiffUtil(),
        bindingProvider = {
            GeofencesListItemBinding.inflate(
                layoutInflater,
                it,
                false,
            )
        },
        binder = { itemBinding, model -> with(itemBinding) {
            name.text = model.name
            status.text = model.currentStatus.name
            addressText.text = model.address
            this.scenesList.text = model.involvedInScenes
            timeText.text = model.lastTimeTriggered
            fullInfo.isVisible = model.isExpanded
            // Holders are recycled, so every branch sets the button visibility explicitly. Enabled
            // state is only refreshed when the buttons are shown. For example, expanded with
            // buttons visible and disabled gives both buttons shown but greyed out.
            if (model.isExpanded) {
                fullInfo.isVisible = true
                if (model.isButtonsVisible) {
                    editBtn.isEnabled = !model.isDisableButtons
                    deleteBtn.isEnabled = !model.isDisableButtons
                    editBtn.isVisible = true
                    deleteBtn.isVisible = true
                } else {
                    editBtn.isVisible = false
                    deleteBtn.isVisible = false
                }
            } else {
                fullInfo.isVisible = false
                editBtn.isVisible = false
                deleteBtn.isVisible = false
            }
        } },
        viewCreator = { vh ->
            vh.itemView.setOnClickListener {
                viewModel.dispatchAction(
                    Action.ClickOnListItem(vh.bindingAdapterPosition)
                )
            }
            vh.binding.deleteBtn.setOnClickListener {
                viewModel.dispatchAction(
                    Action.DeleteButtonPressed(vh.bindingAdapterPosition)
                )
            }
            vh.binding.editBtn.setOnClickListener {
                viewModel.dispatchAction(Action.EditButtonPressed(vh.bindingAdapterPosition))
            }
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            refresh.setOnRefreshListener {
                viewModel.dispatchAction(Action.Refresh)
                // The spinner is cleared right after dispatch, so it never waits for the refresh
                // to finish.
                binding.refresh.isRefreshing = false
            }
            fab.setOnClickListener {
                viewModel.dispatchAction(Action.ClickOnAddButton)
            }
            settingsButton.setOnClickListener {
                viewModel.dispatchAction(Action.ClickOnGeoSensitivitySettings)
            }
        }
        // Collection starts only after the adapter is attached, so the first emitted list has a
        // RecyclerView to render into.
        handleState()
        handleSideEffects()
    }

    override fun onDestroyView() {
        // Because the adapter outlives the view, dropping it here releases the adapter's link to
        // the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Permissions are checked as soon as the fragment is attached, before any view exists.
        permissionDelegate.checkPermissions(this)
    }

    private fun handleState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission submits the whole list; GeofenceAdapterDiffUtil works out the row
            // changes against the previous list.
            viewModel.state.collect { state ->
                adapter.submitList(state.geofences)
            }
        }
    }

    private fun handleSideEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffects.collect { sideEffect ->
                when (sideEffect) {
                    is SideEffect.OpenSensitivitySettingsDialog -> showSettingsDialog(sideEffect.currentMode)
                    is SideEffect.Error -> binding.root.showLongSnackbar(sideEffect.message.asString(requireContext()))
                    // Adding and editing use the same destination. Add passes no arguments; edit
                    // passes the geofence id through AddGeofenceFragmentArgs.
                    SideEffect.NavigateToAddGeofence -> findNavController().navigate(R.id.to_addOrEditGeofence)
                    is SideEffect.NavigateToEditGeofence -> findNavController().navigate(
                        R.id.to_addOrEditGeofence, AddGeofenceFragmentArgs(sideEffect.geofenceId).toBundle()
                    )
                }
            }
        }
    }

    private fun showSettingsDialog(
        currentMode: GeofenceSensitivitySettingsUseCase.GeoMode
    ) {
        // The mode chosen in the dialog; applied only when the positive button is pressed
        var selectedMode = currentMode
        val dialogBinding = DialogGeoSettingsLayoutBinding.inflate(
            LayoutInflater.from(requireContext())
        )
        // The listener is registered before the initial check below, so that programmatic check
        // also runs it and sets selectedMode to currentMode. An unrecognised id falls back to
        // currentMode.
        dialogBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            selectedMode = when (checkedId) {
                R.id.radio_default -> GeofenceSensitivitySettingsUseCase.GeoMode.DEFAULT
                R.id.radio_alternative_a -> GeofenceSensitivitySettingsUseCase.GeoMode.ALTERNATIVE_A
                R.id.radio_alternative_b -> GeofenceSensitivitySettingsUseCase.GeoMode.ALTERNATIVE_B
                R.id.radio_alternative_c -> GeofenceSensitivitySettingsUseCase.GeoMode.ALTERNATIVE_C
                else -> currentMode
            }
        }

        // This pre-selects the radio button that matches the mode supplied by the view model.
        when (currentMode) {
            GeofenceSensitivitySettingsUseCase.GeoMode.DEFAULT -> {
                dialogBinding.radioDefault.isChecked = true
            }
            GeofenceSensitivitySettingsUseCase.GeoMode.ALTERNATIVE_A -> {
                dialogBinding.radioAlternativeA.isChecked = true
            }
            GeofenceSensitivitySettingsUseCase.GeoMode.ALTERNATIVE_B -> {
                dialogBinding.radioAlternativeB.isChecked = true
            }
            GeofenceSensitivitySettingsUseCase.GeoMode.ALTERNATIVE_C -> {
                dialogBinding.radioAlternativeC.isChecked = true
            }
        }
        // Only the radio group is used as the dialog content. OK dispatches selectedMode even when
        // it equals currentMode, while Cancel dismisses without dispatching anything.
        val dialog = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.Mezzo_MaterialAlertDialog
        ).setTitle(R.string.geofence_sensitivity_settings)
            .setView(dialogBinding.radioGroup)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.dispatchAction(Action.ChangeGeofenceSensitivityMode(selectedMode))
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        dialog.show()
    }
}
