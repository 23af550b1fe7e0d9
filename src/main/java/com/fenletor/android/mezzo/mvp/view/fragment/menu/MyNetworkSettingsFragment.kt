/*
 * Lets the user view and change a hub's network mode, Wi-Fi security, SSID and password. It sends
 * user actions to a Moxy presenter and gets UI updates back through the view interface methods.
 * The presenter pushes state through settingsChanged, which enables or disables fields for the
 * chosen mode and replaces the text watchers that control the Save button. Save passes the trimmed
 * SSID and the password to checkRouterModeNewData. The OK button of the confirmation dialog calls
 * changeRouterMode, while showProgressDialog and updateRemainSeconds run a three-minute progress
 * bar. An SSID picked on the Wi-Fi selection screen comes back as a fragment result and is written
 * into the SSID field.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuHost
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentNetworkModeBinding
import com.fenletor.android.mezzo.mvp.model.menu.HomeWifiSecurity
import com.fenletor.android.mezzo.mvp.model.menu.NetworkMode
import com.fenletor.android.mezzo.mvp.presenter.menu.MyNetworkSettingsPresenter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.menu.MyNetworkSettingsView
import com.fenletor.android.mezzo.utils.Helper
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.NessDeviceType
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbar
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.validators.HomeWifiPasswordValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.HomeWifiSsidValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.validateFields
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

/**
 * Implements MyNetworkSettingsView so the presenter can drive the screen. It also passes itself to
 * addMenuProvider in onViewCreated, so its base class must be a MenuProvider.
 */
class MyNetworkSettingsFragment :
    BaseActionBarFragment(R.layout.fragment_network_mode),
    MyNetworkSettingsView, ILoggable {

    protected override val title: String
        get() = getString(R.string.settings_mezzo_network_mode)

    override val isBackButtonAvailable: Boolean
        get() = true

    override val isHomeButtonAvailable: Boolean
        get() = true

    private val hubProvider: HubProvider by inject()

    /**
     * The presenter is created through moxyPresenter, and each of its three constructor
     * dependencies is resolved from Koin with get().
     */
    private val presenter: MyNetworkSettingsPresenter by moxyPresenter {
        MyNetworkSettingsPresenter(get(), get(), get())
    }

    private val viewBinding: FragmentNetworkModeBinding by viewBinding(FragmentNetworkModeBinding::bind)

    /**
     * Assigned only in showConfirmDialog, so dismissConfirmationDialog must not run before a
     * confirmation dialog has been shown at least once, because reading an unassigned lateinit
     * throws.
     */
    private lateinit var confirmationDialog: AlertDialog

    private lateinit var modeDropdownAdapter: ArrayAdapter<String>

    /**
     * Both watchers are kept so removeSaveWatchers can detach them before settingsChanged attaches
     * new ones. Each is null while nothing is attached.
     */
    private var ssidWatcher: TextWatcher? = null

    private var passwordWatcher: TextWatcher? = null

    /**
     * Built on first use with requireContext(), so the first call to showProgressDialog or
     * updateRemainSeconds must come while the fragment is attached. The custom layout supplies the
     * progress bar found by R.id.progress.
     */
    private val rebootingDialog: MaterialDialog by lazy {
        MaterialDialog(requireContext()).apply {
            maxWidth(R.dimen.location_tip_dialog_width)
            customView(R.layout.router_settings_progress_dialog)
            cancelOnTouchOutside(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered in onAttach so the SSID chosen on the selection screen is received when the
        // user comes back. The request and bundle keys must match the ones the sending screen
        // uses.
        setFragmentResultListener(
            "WIFI_SSID_RESULT_KEY"
        ) { _, bundle ->
            val result: String? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getSerializable(
                        "WIFI_SSID_BUNDLE_KEY",
                        String::class.java
                    )
                } else {
                    bundle.getSerializable(
                        "WIFI_SSID_BUNDLE_KEY"
                    ) as? String
                }

            if (result != null) {
                setHomeWifi(result)
            }
        }
    }

    /************************************************************************************
     * F R A G M E N T ' S    L I F E   C Y C L E   R O U T E S
     ***********************************************************************************/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both validators are attached to the field layouts here, and whether each field is
        // required comes from the presenter. setupSaveBtnAvailability builds fresh validators with
        // the same arguments each time it runs.
        HomeWifiSsidValidator(30, 2, viewBinding.wifiSsid)
            .setRequired(presenter.isSsidRequired())


        HomeWifiPasswordValidator(30, viewBinding.wifiPassword)
            .setRequired(presenter.isPasswordRequired())

        // Only the SSID is trimmed. The password is sent exactly as typed, so leading and trailing
        // spaces in it are kept.
        viewBinding.btnSave.setOnClickListener {
            presenter.checkRouterModeNewData(
                viewBinding.etWifiSsid.text.toString().trim(),
                viewBinding.etWifiPassword.text.toString()
            )
        }
        viewBinding.select.setOnClickListener {
            findNavController().navigate(
                MyNetworkSettingsFragmentDirections.fromNetworkSettingsToSelectWifi()
            )
        }
        // The filter replaces each inserted chunk with its trimmed form. A single typed space
        // becomes empty and is dropped, while pasting " my net " inserts "my net", which keeps the
        // inner space.
        viewBinding.etWifiSsid.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend -> source.trim() })

        (requireActivity() as MenuHost).addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onStart() {
        super.onStart()
        // The dropdowns are rebuilt on every start, so a hub with an undefined type makes onStart
        // throw.
        prepareDropdownList()
    }

    /************************************************************************************
     * V I E W   I N T E R F A C E   M E T H O D S
     ***********************************************************************************/

    override fun setHomeWifi(homeWifi: String) {
        viewBinding.etWifiSsid.setText(homeWifi)
    }

    override fun setHomeWifiPassword(password: String) {
        viewBinding.etWifiPassword.setText(password)
    }

    /**
     * The nullable mode decides which inputs are editable, and the security value decides whether
     * the password can be edited. The old watchers are removed before any new ones are added, so
     * only the latest call controls Save. For Ap, EthernetOnly and Default, Save is enabled only
     * when the settings are not current, and for null it is always disabled. EthernetOnly, Default
     * and null leave the visibility of the select button as an earlier call set it.
     */
    override fun settingsChanged(isCurrentSettings: Boolean, routerMode: NetworkMode?, security: HomeWifiSecurity) {
        routerMode?.let {
            // Passing false to setText on the dropdown field turns off filtering, so setting the
            // label from code does not open the suggestion list.
            viewBinding.etNetworkMode.setText(getString(it.label), false)
        } ?: viewBinding.etNetworkMode.setText("", false)
        viewBinding.etWifiSecurity.setText(getString(security.label), false)
        removeSaveWatchers()
        when (routerMode) {
            NetworkMode.Ap -> {
                viewBinding.wifiSsid.isEnabled = false
                viewBinding.wifiPassword.isEnabled = false
                viewBinding.wifiSecurity.isEnabled = false
                viewBinding.descriptionText.setText(getString(NetworkMode.Ap.description))
                viewBinding.btnSave.isEnabled = !isCurrentSettings
                viewBinding.select.visibility = View.GONE
                viewBinding.etWifiSecurity.isEnabled = false
            }

            NetworkMode.ApClient -> {
                viewBinding.wifiSsid.isEnabled = true
                // The password can be edited unless the security is NONE or WEP_OPEN, as decided
                // by isWifiPasswordEnabled.
                viewBinding.wifiPassword.isEnabled = isWifiPasswordEnabled(security)
                viewBinding.wifiSecurity.isEnabled = true
                viewBinding.descriptionText.setText(getString(NetworkMode.ApClient.description))
                // Save here also depends on the SSID and password validators and on later edits,
                // which is handled by setupSaveBtnAvailability.
                setupSaveBtnAvailability(isCurrentSettings)
                viewBinding.select.visibility = View.VISIBLE
                viewBinding.select.isEnabled = true
                viewBinding.etWifiSecurity.isEnabled = true
            }

            NetworkMode.WifiClient -> {
                viewBinding.wifiSsid.isEnabled = true
                viewBinding.wifiPassword.isEnabled = isWifiPasswordEnabled(security)
                viewBinding.wifiSecurity.isEnabled = true
                viewBinding.descriptionText.setText(getString(NetworkMode.WifiClient.description))
                setupSaveBtnAvailability(isCurrentSettings)
                viewBinding.select.visibility = View.VISIBLE
                viewBinding.select.isEnabled = true
                viewBinding.etWifiSecurity.isEnabled = true
            }

            NetworkMode.EthernetOnly -> {
                viewBinding.wifiSsid.isEnabled = false
                viewBinding.wifiPassword.isEnabled = false
                viewBinding.wifiSecurity.isEnabled = false
                viewBinding.descriptionText.setText(getString(NetworkMode.EthernetOnly.description))
                viewBinding.btnSave.isEnabled = !isCurrentSettings
                viewBinding.select.isEnabled = false
                viewBinding.etWifiSecurity.isEnabled = false
            }

            NetworkMode.Default -> {
                viewBinding.wifiSsid.isEnabled = false
                viewBinding.wifiPassword.isEnabled = false
                viewBinding.wifiSecurity.isEnabled = false
                viewBinding.descriptionText.setText("")
                viewBinding.btnSave.isEnabled = !isCurrentSettings
                viewBinding.select.isEnabled = false
                viewBinding.etWifiSecurity.isEnabled = false
            }

            null -> {
                viewBinding.wifiSsid.isEnabled = false
                viewBinding.wifiPassword.isEnabled = false
                viewBinding.wifiSecurity.isEnabled = false
                viewBinding.descriptionText.setText("")
                viewBinding.btnSave.isEnabled = false
                viewBinding.select.isEnabled = false
                viewBinding.etWifiSecurity.isEnabled = false
            }
        }
    }


    override fun showProgressDialog(enabled: Boolean) {
        if (enabled) {
            // The bar's maximum is set to 180, three minutes in seconds, before the dialog is
            // shown. The safe call skips this step if the layout has no view with that id.
            rebootingDialog.findViewById<MaterialProgressBar>(R.id.progress)?.apply {
                max = TimeUnit.MINUTES.toSeconds(3).toInt()
            }
            rebootingDialog.show()
        } else {
            rebootingDialog.dismiss()
        }
    }

    override fun showMessage(message: Int) {
        viewBinding.root.showHighSnackbar(message, 0)
    }

    override fun showConfirmDialog(wifi: String, password: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.titles_confirmation)
        builder.setMessage(R.string.router_settings_confirm_dialog_message)
        // OK sends the SSID and password captured when the dialog was built to changeRouterMode,
        // and Cancel only notifies the presenter. The dialog returned by show() is stored so
        // dismissConfirmationDialog can close it.
        builder.setPositiveButton(R.string.buttons_okay) { dialog, id ->
            presenter.changeRouterMode(wifi, password)
        }
        builder.setNegativeButton(R.string.buttons_cancel) { dialog, id ->
            presenter.onConfirmationCancel()
        }
        confirmationDialog = builder.show()
    }

    override fun showSetRouterModeErrorWindow() {
        DialogsHelper.showAlertDialog(
            requireActivity(),
            getString(R.string.my_network_set_router_mode_error),
            getString(R.string.my_network_warning),
            null
        )
    }

    /**
     * Turns the remaining time into elapsed progress against the maximum of 180. For example, 60
     * seconds left gives 180 - 60 = 120.
     */
    override fun updateRemainSeconds(seconds: Int) {
        (TimeUnit.MINUTES.toSeconds(3) - seconds).toInt().let { value ->
            rebootingDialog.findViewById<MaterialProgressBar>(R.id.progress).progress = value
        }
    }

    override fun dismissConfirmationDialog() {
        confirmationDialog.dismiss()
    }

    /************************************************************************************
     * H E L P E R   M E T H O D S
     ***********************************************************************************/

    private fun setupSaveBtnAvailability(isChanged: Boolean) {
        // isChanged receives settingsChanged's isCurrentSettings. At first Save is enabled only if
        // both fields are valid and the settings are not current. For example, with current
        // settings and a stored SSID of "Home", typing "Home2" enables Save through the SSID
        // watcher, and typing "Home" again disables it.
        val wifiSsidValidator = HomeWifiSsidValidator(30, 2, viewBinding.wifiSsid)
            .apply { setRequired(presenter.isSsidRequired()) }
        val passwordValidator = HomeWifiPasswordValidator(30, viewBinding.wifiPassword)
            .apply { setRequired(presenter.isPasswordRequired()) }
        viewBinding.btnSave.isEnabled = validateFields(wifiSsidValidator, passwordValidator) && !isChanged
        // Watchers from an earlier call are removed in settingsChanged, so only these stay
        // attached. Save is
        // enabled when both fields validate and either the SSID differs from the stored one or the
        // settings are not current.
        ssidWatcher = viewBinding.etWifiSsid.doAfterTextChanged { s ->
            viewBinding.btnSave.isEnabled =
                validateFields(wifiSsidValidator, passwordValidator) && (s.toString() != presenter.currentHomeWifi || !isChanged)
        }
        // This watcher compares only the password with currentHomePassword. With current settings,
        // it resets Save from the password alone, whatever the SSID watcher decided before.
        passwordWatcher = viewBinding.etWifiPassword.doAfterTextChanged { s ->
            viewBinding.btnSave.isEnabled =
                validateFields(wifiSsidValidator, passwordValidator) && (s.toString() != presenter.currentHomePassword || !isChanged)
        }
    }

    private fun prepareDropdownList() {
        // buildMap keeps insertion order, so the dropdown lists modes in the order of the chosen
        // NetworkMode list. An UNKNOWN or missing hub type throws IllegalStateException, which
        // stops the dropdowns from being built.
        val networkModesMap: Map<NetworkMode, String> = buildMap {
            when (hubProvider.hub?.type) {
                NessDeviceType.AU_NESS,
                NessDeviceType.NESS_TEST,
                NessDeviceType.SMARTLINK,
                NessDeviceType.LENDLEASE,
                NessDeviceType.USA_NESS -> {
                    NetworkMode.listForMezzo.forEach { networkMode ->
                        put(networkMode, getString(networkMode.label))
                    }
                }

                NessDeviceType.NESS_CENTRAL -> {
                    NetworkMode.listForNCentral.forEach { networkMode ->
                        put(networkMode, getString(networkMode.label))
                    }
                }

                NessDeviceType.NESS_CENTRAL_GEN2 -> {
                    NetworkMode.listForNCentralGen2.forEach { networkMode ->
                        put(networkMode, getString(networkMode.label))
                    }
                }

                NessDeviceType.UNKNOWN,
                null -> throw IllegalStateException("Device Type not defined")
            }
        }
        val networkSecurityModesMap: Map<HomeWifiSecurity, String> = buildMap {
            HomeWifiSecurity.entries.forEach { homeWifiSecurity ->
                put(homeWifiSecurity, getString(homeWifiSecurity.label))
            }
        }

        // The adapters hold only label strings, so each selection is mapped back to its enum by
        // comparing label text with the map values.
        modeDropdownAdapter = ArrayAdapter(requireContext(), com.fenletor.mezzo.sphereUsers.R.layout.spinner_dropdown_item, networkModesMap.values.toList())
        val securityDropdownAdapter = ArrayAdapter(requireContext(), com.fenletor.mezzo.sphereUsers.R.layout.spinner_dropdown_item, networkSecurityModesMap.values.toList())

        viewBinding.etNetworkMode.setAdapter(modeDropdownAdapter)
        viewBinding.etWifiSecurity.setAdapter(securityDropdownAdapter)
        // Any change in focus hides the keyboard, but the list opens only when the field gains
        // focus and the adapter has items.
        viewBinding.etNetworkMode.setOnFocusChangeListener { _, hasFocus ->
            Helper.hideKeyboard(requireActivity())
            if (viewBinding.etNetworkMode.adapter.count > 0 && hasFocus) {
                viewBinding.etNetworkMode.showDropDown()
            }
        }
        // The selected label is looked up in the map. If two modes had the same label, the first
        // in map order would be chosen, and a label with no match is logged and shown as a
        // snackbar instead.
        viewBinding.etNetworkMode.setOnItemClickListener { adapterView, _, i, _ ->
            val selectedItem = adapterView.getItemAtPosition(i).toString()
            val selectedUserType =
                networkModesMap.filter { entry: Map.Entry<NetworkMode, String> -> entry.value == selectedItem }
            if (selectedUserType.isEmpty()) {
                log("Invalid user type $selectedItem")
                viewBinding.root.showLongSnackbar("Invalid network mode")
                return@setOnItemClickListener
            }

            presenter.choseRouterMode(selectedUserType.keys.first())
        }

        viewBinding.etWifiSecurity.setOnFocusChangeListener { _, hasFocus ->
            Helper.hideKeyboard(requireActivity())
            if (viewBinding.etWifiSecurity.adapter.count > 0 && hasFocus) {
                viewBinding.etWifiSecurity.showDropDown()
            }
        }
        // Works like the mode lookup, but sends the chosen security value to choseWifiSecurity.
        viewBinding.etWifiSecurity.setOnItemClickListener { adapterView, _, i, _ ->
            val selectedItem = adapterView.getItemAtPosition(i).toString()
            val selectedWifiSecurity =
                networkSecurityModesMap.filter { entry: Map.Entry<HomeWifiSecurity, String> -> entry.value == selectedItem }
            if (selectedWifiSecurity.isEmpty()) {
                log("Invalid wifi security type $selectedItem")
                viewBinding.root.showLongSnackbar("Invalid wifi security")
                return@setOnItemClickListener
            }

            presenter.choseWifiSecurity(selectedWifiSecurity.keys.first())
        }
    }

    /**
     * Each remove is skipped when its watcher is null. Both references are then cleared, so a
     * second call does nothing.
     */
    private fun removeSaveWatchers() {
        ssidWatcher?.let { viewBinding.etWifiSsid.removeTextChangedListener(it) }
        passwordWatcher?.let { viewBinding.etWifiPassword.removeTextChangedListener(it) }
        ssidWatcher = null
        passwordWatcher = null
    }

    /**
     * Returns false only for NONE and WEP_OPEN, and true for every other security value.
     */
    private fun isWifiPasswordEnabled(security: HomeWifiSecurity) : Boolean {
        return !(security == HomeWifiSecurity.NONE || security == HomeWifiSecurity.WEP_OPEN)
    }
}
