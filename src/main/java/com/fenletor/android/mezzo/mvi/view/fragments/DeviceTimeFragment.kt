/*
 * Shows and edits a device's date, time, location and automatic-time mode. Taps, refreshes and
 * picker results go to DeviceTimeViewModel as DeviceTimeAction values. The view model answers
 * through two flows: state, which redraws every view, and effect, which opens the map screen, a
 * time or date picker, or a snackbar. The map result comes back through mapLauncher, and picker
 * choices come back through the dialog callbacks, so each edit goes fragment → view model → effect
 * → UI → action again.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.gms.maps.model.LatLng
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.databinding.FragmentDeviceTimeLayoutBinding
import com.fenletor.android.mezzo.model.utils.SimpleAddress
import com.fenletor.android.mezzo.mvi.mvi.DeviceTimeAction
import com.fenletor.android.mezzo.mvi.mvi.DeviceTimeEffect
import com.fenletor.android.mezzo.mvi.mvi.DeviceTimeState
import com.fenletor.android.mezzo.mvi.view.activities.MezzoTimeRecommendationsActivity
import com.fenletor.android.mezzo.mvi.viewModel.DeviceTimeViewModel
import com.fenletor.android.mezzo.mvp.view.activity.MapActivity
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.android.mezzo.utils.newAppPermissions.activityForResultLauncher
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class DeviceTimeFragment :
    BaseToolbarFragment(R.layout.fragment_device_time_layout),
    AndroidScopeComponent {
    /**
     * Koin scope created by fragmentScope for this fragment, required by AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()

    override val titleRes: Int = R.string.settings_mezzo_date_time

    override val isBackButtonAvailable: Boolean = true

    override val isHomeButtonAvailable: Boolean = true

    private val binding: FragmentDeviceTimeLayoutBinding by viewBinding(FragmentDeviceTimeLayoutBinding::bind)

    override fun onCloseScope() {
        super.onCloseScope()
    }

    private val viewModel: DeviceTimeViewModel by viewModel()

    /**
     * Registered through a delegate when the fragment is built, so it can be launched later from
     * openChangeLocationScreen. Any result other than RESULT_OK with data is dropped, such as a
     * cancel.
     */
    private val mapLauncher: ActivityResultLauncher<Intent> by
        activityForResultLauncher(this) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val data = result.data
                if (data != null) {
                    // The typed getter is only available from API 33 on
                    val address = if (Build.VERSION.SDK_INT >= 33) {
                        data.getSerializableExtra("address", SimpleAddress::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data.getSerializableExtra("address") as? SimpleAddress
                    }
                    // The address is null when the "address" extra is missing or, before API 33,
                    // is not a SimpleAddress because the as? cast fails; in that case no location
                    // is set.
                    if (address != null) {
                        viewModel.processAction(DeviceTimeAction.SetLocation(address))
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recommendationsItem.setOnClickListener {
            val intent =
                Intent(
                    requireContext(),
                    MezzoTimeRecommendationsActivity::class.java
                )
            // Limits resolution of the intent to this app's own package.
            intent.setPackage(requireContext().packageName)
            startActivity(intent)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.processAction(DeviceTimeAction.Refresh)
        }

        // collect suspends until its flow ends, so state and effect each get their own block. If
        // both were in one block, the second collector would wait on the first.
        launchWhenStartedRepeated {
            viewModel.state.collect { processUiState(it) }
        }

        launchWhenStartedRepeated {
            viewModel.effect.collect { processEffect(it) }
        }
    }

    /**
     * Redraws the whole screen from one state snapshot and sets the click listeners again each
     * time. Location, time and date clicks only send Open* actions; the view model then replies
     * with the matching effect.
     */
    private fun processUiState(uiState: DeviceTimeState) {
        binding.deviceTimeItem.setText(uiState.dateTime)

        binding.locationView.apply {
            setText(uiState.address)
            isEnabled = !uiState.isLoading
            setOnClickListener {
                viewModel.processAction(DeviceTimeAction.OpenChangeLocation)
            }
        }

        binding.timeView.apply {
            setText(uiState.time)
            // Time and date rows are hidden in automatic mode. For example, isAutomaticMode = true
            // makes both rows invisible, and the user can only change the location.
            isVisible = !uiState.isAutomaticMode
            isEnabled = !uiState.isLoading
            setOnClickListener {
                viewModel.processAction(DeviceTimeAction.OpenChangeTimeDialog)
            }
        }

        binding.dateView.apply {
            setText(uiState.date)
            isVisible = !uiState.isAutomaticMode
            isEnabled = !uiState.isLoading
            setOnClickListener {
                viewModel.processAction(DeviceTimeAction.OpenChangeDateDialog)
            }
        }

        // The pull-to-refresh spinner shows exactly while isLoading is true, including loads that
        // a refresh did not start.
        binding.swipeRefreshLayout.isRefreshing = uiState.isLoading

        binding.isAutomaticSwitch.apply {
            isChecked = uiState.isAutomaticMode
            // Enabled only when the hub is activated and nothing is loading. For example,
            // isHubActivated = false with isLoading = false leaves the switch disabled.
            isEnabled = uiState.isHubActivated && !uiState.isLoading

            // The listener captures this uiState and is replaced with each new state. When idle on
            // an activated hub, a click asks the view model to toggle. Otherwise, a click unchecks
            // the switch and shows a snackbar.
            if (!uiState.isLoading) {
                onSwitchClickListener = {
                    if (uiState.isHubActivated) {
                        viewModel.processAction(DeviceTimeAction.SwitchDateTimeAutomaticMode)
                    } else {
                        this.isChecked = false
                        binding.root.showLongSnackbar(
                            R.string.mezzo_time_automatic_only_for_activated
                        )
                    }
                }
            } else {
                // While loading, a click only puts the switch back to the state's mode, so the
                // switch cannot drift from the view model.
                onSwitchClickListener = { this.isChecked = uiState.isAutomaticMode }
            }
        }
    }

    /**
     * Handles one-shot effects; each one opens a screen, dialog or snackbar rather than changing
     * stored UI state.
     */
    private fun processEffect(effect: DeviceTimeEffect) {
        when (effect) {
            is DeviceTimeEffect.OpenChangeLocation -> openChangeLocationScreen(effect.latLng)
            is DeviceTimeEffect.OpenChangeTimeDialog ->
                openTimePickerDialog(
                    hour = effect.hour,
                    minute = effect.minute
                )
            is DeviceTimeEffect.OpenChangeDateDialog ->
                openDatePickerDialog(
                    year = effect.year,
                    month = effect.month,
                    day = effect.day
                )
            is DeviceTimeEffect.ShowMessage ->
                binding.root.showLongSnackbar(
                    effect.message.asString(
                        requireContext()
                    )
                )
        }
    }

    /**
     * With no latLng, the map screen starts without "latitude"/"longitude" extras. The chosen
     * address comes back through mapLauncher.
     */
    private fun openChangeLocationScreen(latLng: LatLng?) {
        val intent = Intent(appContext, MapActivity::class.java)
        latLng?.let {
            intent.putExtra("latitude", latLng.latitude)
            intent.putExtra("longitude", latLng.longitude)
        }
        intent.setPackage(requireContext().packageName)
        mapLauncher.launch(intent)
    }

    private fun openTimePickerDialog(
        hour: Int,
        minute: Int
    ) {
        // The picker starts at the hour and minute the view model sent, and the chosen values go
        // back as SetTime.
        DialogsHelper.showTimePickerDialog(
            requireContext(),
            R.string.mezzo_dialog_time_header,
            { _, selectedHour: Int, selectedMinute: Int ->
                viewModel.processAction(
                    DeviceTimeAction.SetTime(
                        selectedHour,
                        selectedMinute
                    )
                )
            },
            hour,
            minute,
            false
        )
    }

    private fun openDatePickerDialog(
        year: Int,
        month: Int,
        day: Int
    ) {
        // The month goes from the effect into the picker and back into SetDate with no conversion,
        // so the view model receives the picker's own month numbering.
        DialogsHelper.showDatePickerDialog(
            requireContext(),
            { _, selectedYear: Int, selectedMonth: Int, selectedDay: Int ->
                viewModel.processAction(
                    DeviceTimeAction.SetDate(
                        selectedYear,
                        selectedMonth,
                        selectedDay
                    )
                )
            },
            year,
            month,
            day
        )
    }
}
