/*
 * Shows the hardware connectivity settings screen. A Moxy presenter built from six Koin-scoped
 * dependencies pushes a ConnectivityUiState into setUiState, which fills the Wi-Fi, network,
 * cellular mode, antenna, signal strength and cloud connection rows. Row clicks navigate to
 * sub-screens, and the cloud connection route is gated by an AccessPolitics permission check. The
 * antenna switch and swipe-to-refresh call back into the presenter, which also drives a router
 * reboot progress dialog through enableRouterProgressDialog and setRouterProgressDialogTimer. The
 * Wi-Fi row observes only between onStart and onStop.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.databinding.FragmentConnectivitySettingsLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvp.presenter.menu.ConnectivitySettingsPresenter
import com.fenletor.android.mezzo.mvp.presenter.menu.ConnectivityUiState
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.menu.ConnectivityView
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.android.mezzo.utils.dialog.MezzoProgressDialog
import com.fenletor.android.mezzo.utils.dialog.custom.MezzoDialog
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope

/**
 * Implements ConnectivityView so the presenter can drive the screen, and OnRefreshListener so the
 * fragment itself can be registered with the swipe layout.
 */
class ConnectivitySettingsFragment :
    BaseActionBarFragment(R.layout.fragment_connectivity_settings_layout),
    ConnectivityView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The binding is tied to the inflated view, so it is only read while a view exists: in
     * lifecycle callbacks and presenter callbacks.
     */
    private val binding by viewBinding(FragmentConnectivitySettingsLayoutBinding::bind)

    override val title: String
        get() = getString(R.string.settings_hardware_connectivity)

    override fun onStart() {
        super.onStart()
        // Paired with onStopObserving in onStop, so the Wi-Fi row observes only while the fragment
        // is started.
        binding.homeWifi.onStartObserving()
    }

    override val isHomeButtonAvailable: Boolean
        get() = true
    override val isBackButtonAvailable: Boolean
        get() = true


    /**
     * Each getKoinScope().get() resolves its dependency from the constructor parameter type, so
     * these six calls follow the presenter's parameter list.
     */
    private val presenter by moxyPresenter {
        ConnectivitySettingsPresenter(
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
        )
    }

    /**
     * Built in onCreate. enableRouterProgressDialog and setRouterProgressDialogTimer assume
     * onCreate has run, because reading an uninitialised lateinit throws.
     */
    private lateinit var routerProgressDialog: MezzoProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routerProgressDialog =
            MezzoProgressDialog(requireContext(), MezzoDialog.Style.MAIN)
                .apply {
                    setTitle(R.string.my_network_reboot_router_dialog_title)
                    setSubtitle(R.string.my_network_reboot_dialog_subtitle)
                    // A cancelable dialog can be closed with back or an outside tap, and this
                    // fragment does not tell the presenter when that happens.
                    setCancelable(true)
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.networkSettings.setOnClickListener {
            findNavController().navigate(
                ConnectivitySettingsFragmentDirections.fromNetworkSettingsToMyNetwork()
            )
        }


        binding.cloudConnectionMethodType.setOnClickListener {
            // Access is checked when the row is clicked, not when it is drawn. The row always
            // looks clickable, and without the permission an alert is shown instead of navigating.
            if (AccessPolitics.getInstance().checkAccessPermission(AccessPermission.CLOUD_CONNECTION)) {
                findNavController().navigate(
                    ConnectivitySettingsFragmentDirections.fromConnectivityToCloudConnection()
                )
            } else {
                DialogsHelper.showPermissionAlertMessage(requireContext())
            }
        }

        binding.cellularOperationMode.setOnClickListener {
            findNavController().navigate(
                ConnectivitySettingsFragmentDirections.fromConnectivityToCellularOperationMode()
            )
        }

        // Swipes call onRefresh below, which forwards to presenter.refresh.
        binding.networkFragmentSwipe.setOnRefreshListener(this)

        // The lambda receives the switch's new checked state. The shown state is overwritten again
        // by the next setUiState at the isChecked assignment.
        binding.cellularAntenna.onSwitchClickListener = {
            presenter.toggleCellularAntennaMode(it)
        }

        binding.cellularAntennaNcGen2.setOnClickListener {
            findNavController().navigate(
                ConnectivitySettingsFragmentDirections.fromConnectivityToExternalAntennaMode()
            )
        }
    }

    override fun onStop() {
        super.onStop()
        binding.homeWifi.onStopObserving()
    }


    override fun setRouterProgressDialogTimer(seconds: Int) {
        routerProgressDialog.updateRemainSeconds(seconds)
    }


    override fun showError(message: String) {
        // showError(UiText) resolves its text with the context and ends up here.
        binding.root.showHighSnackbar(message, 0)
    }

    override fun showError(message: UiText) {
        showError(message.asString(requireContext()))
    }

    override fun setSwipeRefreshViewEnabled(enabled: Boolean) {
        // Sets isRefreshing rather than the enabled flag: true shows the refresh spinner and false
        // hides it.
        binding.networkFragmentSwipe.isRefreshing = enabled
    }

    override fun setUiState(uiState: ConnectivityUiState) {
        with(binding) {
            with(homeWifi) {
                setViewState(uiState.wifiStatusButton.state)
                setTitle(uiState.wifiStatusButton.title.asString(requireContext()))
                setText(
                    "${resources.getString(R.string.connectivity_ip_address)} " +
                            uiState.wifiStatusButton.message.asString(requireContext())
                )
                setTextColor(resources.getColor(R.color.acid_green, null))
            }

            with(networkSettings) {
                setViewState(uiState.networkSettingsButton.state)
                setTitle(uiState.networkSettingsButton.title.asString(requireContext()))
                setText(uiState.networkSettingsButton.message.asString(requireContext()))
            }

            with(cellularOperationMode) {
                setViewState(uiState.cellularOperationModeButton.state)
                setTitle(uiState.cellularOperationModeButton.title.asString(requireContext()))
                setText(uiState.cellularOperationModeButton.message.asString(requireContext()))
            }

            // Gen2 devices get a navigating row in place of the switch, so only one of the two
            // antenna rows is filled per state.
            if(uiState.cellularAntennaModeButton.isNessCentralGen2){
                cellularAntenna.isVisible = false
                cellularAntennaNcGen2.isVisible = true
                with(cellularAntennaNcGen2){
                    setViewState(uiState.cellularAntennaModeButton.item.state)
                    setTitle(uiState.cellularAntennaModeButton.item.title.asString(requireContext()))
                    setText(uiState.cellularAntennaModeButton.item.message.asString(requireContext()))
                }
            } else {
                cellularAntennaNcGen2.isVisible = false
                with(cellularAntenna){
                    setViewState(uiState.cellularAntennaModeButton.item.state)
                    title = uiState.cellularAntennaModeButton.item.title.asString(requireContext())
                    isChecked = uiState.cellularAntennaModeButton.isCellularAntennaModeEnabled
                }
            }

            with(cellularStrength) {
                // The strength message is parsed as an integer, so "3" gives 3. Text that is empty
                // or not a number throws NumberFormatException.
                setValue(uiState.cellularStrengthButton.message.asString(requireContext()).toInt())
            }

            with(cloudConnectionMethodType) {
                setViewState(uiState.cloudConnectionMethodButton.state)
                title = uiState.cloudConnectionMethodButton.title.asString(requireContext())
                message = uiState.cloudConnectionMethodButton.message.asString(requireContext())
            }
        }
    }

    /**
     * Shows or dismisses the dialog according to the flag. The countdown text is updated
     * separately through setRouterProgressDialogTimer.
     */
    override fun enableRouterProgressDialog(enabled: Boolean) {
        if (enabled) {
            routerProgressDialog.show()
        } else {
            routerProgressDialog.dismiss()
        }
    }

    /**
     * Called by the swipe layout registered in onViewCreated.
     */
    override fun onRefresh() {
        presenter.refresh()
    }
}
