/*
 * Shows the hardware settings menu, where each item opens a sub-screen through the generated
 * directions, opens a slider dialog for device lights, or, for factory default, first checks the
 * hub user's role. A Moxy presenter built from Koin dependencies owns the data. The fragment asks
 * it to synchronize when the view is created and on swipe-to-refresh. The presenter then drives
 * the screen back through the HardwareSettingsView methods startSync, stopSync, showError and
 * setUiState. The lights dialog reads its starting value from the text that setUiState last put on
 * the lights item, so the two methods share that displayed state.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogEditMezzoLightsLayoutBinding
import com.fenletor.android.mezzo.databinding.SettingsHardwareLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvp.presenter.HardwareSettingsPresenter
import com.fenletor.android.mezzo.mvp.presenter.HardwareUiState
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.mvp.view.iView.HardwareSettingsView
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class HardwareSettingsFragment : BaseDrawerContentFragment(R.layout.settings_hardware_layout),
  HardwareSettingsView {

  override val title: String get() = getString(R.string.settings_home_hardware)
  /**
   * Used only for the role check before factory default; the presenter gets its own HubProvider
   * from Koin.
   */
  private val hubProvider: HubProvider by inject()

  private val binding by viewBinding<SettingsHardwareLayoutBinding>()

  /**
   * moxyPresenter creates the presenter through Moxy and keeps it for this fragment; each
   * constructor argument is resolved from Koin by the parameter's type.
   */
  private val presenter by moxyPresenter {
    HardwareSettingsPresenter(
      getAppConfigUseCase = get(),
      hubProvider = get(),
      viewStateHelper = get(),
      setProgramOptionUseCase = get(),
      getProgramOptionUseCase = get(),
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(binding) {
      soundSettingsItem.setOnClickListener {
        findNavController().navigate(
          HardwareSettingsFragmentDirections.toSoundSettingsFragment()
        )
      }
      connectivityItem.setOnClickListener {
        findNavController().navigate(
          HardwareSettingsFragmentDirections.toConnectivitySettingsFragment()
        )
      }
      twrDeviceHealthItem.setOnClickListener {
        findNavController().navigate(
          HardwareSettingsFragmentDirections.toTwrDevicesHealthFragment()
        )
      }
      // Unlike the other items here, which navigate or open the lights dialog directly, factory
      // default goes through a role check first.
      factoryDefaultItem.setOnClickListener {
        tryToStartFactoryDefaultFragment()
      }
      rebootDeviceItem.setOnClickListener {
        findNavController().navigate(
          HardwareSettingsFragmentDirections.toRebootDeviceFragment()
        )
      }
      cloudActivityItem.setOnClickListener {
        findNavController().navigate(
          HardwareSettingsFragmentDirections.toCloudActivityFragment()
        )
      }
      cloudBackupsItem.setOnClickListener {
        findNavController().navigate(
          HardwareSettingsFragmentDirections.toCloudBackupsFragment()
        )
      }
      devicePowerModeItem.setOnClickListener {
        findNavController().navigate(
          HardwareSettingsFragmentDirections.toLowPowerModesFragment()
        )
      }
      deviceTimeItem.setOnClickListener {
        findNavController().navigate(
          HardwareSettingsFragmentDirections.toDeviceTimeFragment()
        )
      }
      hardwareErrorsItem.setOnClickListener {
        findNavController().navigate(
          HardwareSettingsFragmentDirections.toHardwareErrorsFragment()
        )
      }

      // Pull-to-refresh runs the same synchronize call as the first load; the spinner is only
      // cleared when the presenter calls stopSync.
      swipeRefreshLayout.setOnRefreshListener { presenter.synchronize() }

      lightItemNew.setOnClickListener {
        showChangeVolumeDialog()
      }
    }

    // Runs on every view creation, so coming back to this screen from a sub-screen, which
    // recreates the view, synchronizes again.
    presenter.synchronize()
  }


  /**
   * Shows the refresh spinner even when synchronize was started by code rather than by the user
   * pulling.
   */
  override fun startSync() {
    binding.swipeRefreshLayout.isRefreshing = true
  }

  override fun stopSync() {
    binding.swipeRefreshLayout.isRefreshing = false
  }

  override fun showError(msg: String) {
    binding.root.showLongSnackbar(msg)
  }

  /**
   * Applies a state and a title to each item, and only the lights and power-mode items also take a
   * message line. Titles are resolved with requireContext, so this must run while the fragment is
   * attached.
   */
  override fun setUiState(uiState: HardwareUiState) {
    with(binding) {
      connectivityItem.run {
        setViewState(uiState.connectivityButton.state)
        text = uiState.connectivityButton.title.asString(requireContext())
      }
      cloudActivityItem.run {
        setViewState(uiState.cloudActivityButton.state)
        text = uiState.cloudActivityButton.title.asString(requireContext())
      }
      cloudBackupsItem.run {
        setViewState(uiState.cloudBackupsButton.state)
        text = uiState.cloudBackupsButton.title.asString(requireContext())
      }
      // The message set here is the text that showChangeVolumeDialog later parses back into the
      // slider's starting value.
      lightItemNew.run {
        setViewState(uiState.deviceLightsButton.state)
        title = uiState.deviceLightsButton.title.asString(requireContext())
        message = uiState.deviceLightsButton.message.asString(requireContext())
      }
      soundSettingsItem.run {
        setViewState(uiState.soundsButton.state)
        text = uiState.soundsButton.title.asString(requireContext())
      }
      deviceTimeItem.run {
        setViewState(uiState.deviceTimeButton.state)
        text = uiState.deviceTimeButton.title.asString(requireContext())
      }
      devicePowerModeItem.run {
        setViewState(uiState.lowPowerModesButton.state)
        title = uiState.lowPowerModesButton.title.asString(requireContext())
        message = uiState.lowPowerModesButton.message.asString(requireContext())
      }
      twrDeviceHealthItem.run {
        setViewState(uiState.twrDevicesHealthButton.state)
        text = uiState.twrDevicesHealthButton.title.asString(requireContext())
      }
      rebootDeviceItem.run {
        setViewState(uiState.rebootDeviceButton.state)
        text = uiState.rebootDeviceButton.title.asString(requireContext())
      }
      factoryDefaultItem.run {
        setViewState(uiState.factoryDefaultButton.state)
        text = uiState.factoryDefaultButton.title.asString(requireContext())
      }
      hardwareErrorsItem.run {
        setViewState(uiState.hardwareErrorsButton.state)
        text = uiState.hardwareErrorsButton.title.asString(requireContext())
      }
    }
  }

  private fun tryToStartFactoryDefaultFragment() {
    // A known user who is neither admin nor sub-admin is refused; an unknown user is let through
    val unitUser = hubProvider.hub?.unitUser
    if (unitUser == null || unitUser.isAdmin || unitUser.isSubAdmin) {
      findNavController().navigate(
        HardwareSettingsFragmentDirections.toFactoryDefaultFragment()
      )
    } else {
      binding.root.showLongSnackbar(R.string.permission_denied_msg)
    }
  }

  private fun showChangeVolumeDialog() {
    // Before the first setUiState the message can be null, and an empty string is parsed in its
    // place.
    val valueText = binding.lightItemNew.message
    val value = HardwareUiState.LightItem.fromText(valueText ?: "").value

    val dialogBinding = DialogEditMezzoLightsLayoutBinding.inflate(layoutInflater)
      .apply {
        // The slider holds a Float, so the stored Int is converted. The label formatter truncates
        // back with toInt and shows the matching LightItem text for that value.
        slider.value = value.toFloat()
        slider.setLabelFormatter {
          HardwareUiState.LightItem.fromValue(it.toInt()).text
        }
      }

    // The presenter only hears of the new value when OK is pressed, with the slider's Float
    // truncated to Int. Cancel just dismisses, and the lights item keeps its current text until
    // the presenter pushes a new state.
    MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
      .setTitle(R.string.settings_device_lights)
      .setView(dialogBinding.root)
      .setPositiveButton(R.string.ok) { dilog, _ ->
        presenter.setMezzoLightsValue(dialogBinding.slider.value.toInt())
        dilog.cancel()
      }
      .setNegativeButton(R.string.cancel) { dilog, _ ->
        dilog.dismiss()
      }
      .show()
  }

  /**
   * This screen shows the home button instead of a back arrow.
   */
  override val isBackButtonAvailable = false

  override val isHomeButtonAvailable = true

}
