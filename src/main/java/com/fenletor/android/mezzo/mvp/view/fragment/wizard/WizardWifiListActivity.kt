/*
 * Shows the nearby Wi-Fi networks in a pull-to-refresh list, plus a menu action for typing one in,
 * and hands the chosen network back to the caller through setResult before finishing. onCreate
 * inflates the binding and wires the list, then fills it straight away if connection permission is
 * already granted; otherwise it fills it from the permission launcher's callback once every
 * permission is granted. Two launching-intent extras, both defaulting to true, choose the
 * behaviour: one filters the scan, the other decides whether a password is asked for. With a
 * password the result is a WizardHomeWifiDto under KEY_HOME_WIFI; without one it is a plain SSID
 * string under KEY_HOME_WIFI_SSID.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.wizard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.input.input
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.EnterWifiDetailsDialogBinding
import com.fenletor.android.mezzo.databinding.FragmentWizardWifiListBinding
import com.fenletor.android.mezzo.databinding.WifiListItemBinding
import com.fenletor.android.mezzo.helper.NetworkHelper
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.android.mezzo.mvp.view.adapter.BaseRecyclerViewAdapter
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ssid
import com.fenletor.android.mezzo.utils.apppermissions.connectionGroup
import com.fenletor.android.mezzo.utils.apppermissions.isConnectionPermissionGranted
import com.fenletor.android.mezzo.utils.newAppPermissions.multiplePermissionsLauncher
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import java.io.Serializable

class WizardWifiListActivity : BaseActionBarActivity(), ILoggable {

    /**
     * Read from the intent on every access; an absent extra counts as true.
     */
    private val isPasswordRequired: Boolean
        get() {
            return intent.getBooleanExtra(IS_PASSWORD_REQUIRED_KEY, true)
        }

    private val isFilter5GHzNetworks: Boolean
        get() {
            return intent.getBooleanExtra(IS_FILTER_5GHZ_KEY, true)
        }

    /**
     * The callback receives each permission with its granted flag. The list is filled only if all
     * of them are true; otherwise a snackbar is shown and the list stays unfilled.
     */
    private val connectionPermissionsLauncher by multiplePermissionsLauncher {
        if (it.values.all { it }) {
            this@WizardWifiListActivity.setData()
        } else {
            log("Permissions are not granted: ${it.values}")
            binding.root.showLongSnackbar("Wi-Fi permission is required for connection")
        }
    }

    private lateinit var binding: FragmentWizardWifiListBinding

    private var isShowGlobalStatusView = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(R.string.wizard_wifi_list_title)
        setBackButtonEnable(true)
        // Inflated with no parent; initUI attaches it with setContentView, so binding must be
        // assigned before initUI runs.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_wizard_wifi_list, null, false)
        initUI()
        if (isConnectionPermissionGranted) {
            setData()
        } else {
            connectionPermissionsLauncher.launch(connectionGroup)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_enter_wifi_details) {
            showWifiDetailsDialog()
        }
        // Returns super's result even when the action was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_wizard_wifi_list_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun isShowGlobalStatusView(): Boolean {
        return isShowGlobalStatusView
    }

    protected fun setShowGlobalStatusView(isShowGlobalStatusView: Boolean) {
        this.isShowGlobalStatusView = isShowGlobalStatusView
    }

    private fun setData() {
        val wifiSsids = getWifiList()
        // Zero SSIDs hides the list and shows the searching text; any SSID does the opposite.
        binding.wifiList.visibility = if (wifiSsids.isEmpty()) View.GONE else View.VISIBLE
        binding.textSearching.visibility = if (wifiSsids.isEmpty()) View.VISIBLE else View.GONE
        adapter.items = wifiSsids
        adapter.notifyDataSetChanged()
        // Stops the pull-to-refresh spinner; on the first load it simply stays off.
        binding.refresh.isRefreshing = false
    }

    /**
     * Example: scan [A, B] with current network C gives [A, B, C], reversed to [C, B, A]. If the
     * current network is A, it is not appended, so the result is [B, A]. Duplicate SSIDs in the
     * scan are kept.
     */
    private fun getWifiList(): List<String> {
        val wifiSSIDs = mutableListOf<String>()
        NetworkHelper.getFiltredScanResults(isFilter5GHzNetworks)
            ?.toList()?.map { scanResult -> scanResult.ssid }
            ?.let { ssids ->
                if (ssids.isNotEmpty()) {
                    wifiSSIDs.addAll(ssids)
                }
            }

        val currentSSID = NetworkHelper.getCurrentSSID()
        if (currentSSID.isNotBlank() && !wifiSSIDs.contains(currentSSID)) {
            wifiSSIDs.add(currentSSID)
        }
        // The current network is added last, so it comes first after reversing
        return wifiSSIDs.reversed()
    }

    private fun initUI() {
        binding.wifiList.adapter = adapter
        binding.wifiList.layoutManager = LinearLayoutManager(this)
        // A pull re-reads the networks through setData, which also clears the spinner.
        binding.refresh.setOnRefreshListener {
            setData()
        }
        setContentView(binding.root)
    }

    private fun showPasswordDialog(position: Int) {
        // Returns without a dialog if the adapter has no items.
        val ssid = adapter.items?.get(position) ?: return

        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(text = "Please enter password for $ssid")
            // The input callback runs on the positive button. It puts the trimmed text into the
            // DTO, sets the result and then finishes.
            input(hintRes = R.string.start_wizard_password) { materialDialog, text ->
                val dto = WizardHomeWifiDto(ssid, text.toString().trim())
                setResult(Activity.RESULT_OK, Intent().putExtra(KEY_HOME_WIFI, dto))
                materialDialog.dismiss()
                finish()
            }
            negativeButton(R.string.cancel)
            positiveButton(R.string.yes)
        }
    }

    private fun finishWithSsidResult(position: Int) {
        // If items is null, the SSID extra is put as null.
        val ssid = adapter.items?.get(position)
        val intent = Intent().putExtra(KEY_HOME_WIFI_SSID, ssid)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showWifiDetailsDialog() {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            val dialogBinding = EnterWifiDetailsDialogBinding.inflate(this.layoutInflater)
            dialogBinding.passLayout.visibility = if (isPasswordRequired) View.VISIBLE else View.GONE

            // Keeps the dialog open after the positive button, so invalid input leaves it on
            // screen for correction. Cancel therefore has to dismiss it explicitly.
            noAutoDismiss()

            customView(view = dialogBinding.root)

            negativeButton(R.string.cancel) { it.dismiss() }

            positiveButton(R.string.yes) {
                val ssid = dialogBinding.ssid.text.toString().trim()
                val password = dialogBinding.password.text.toString().trim()
                // Blank SSID does nothing. With a password required, a non-blank password returns
                // the DTO and a blank one does nothing. Without one, the hidden password field is
                // ignored and only the SSID is returned.
                if (ssid.isNotBlank()) {
                    if (isPasswordRequired && password.isNotBlank()) {
                        val dto = WizardHomeWifiDto(ssid, password)
                        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_HOME_WIFI, dto))
                        finish()
                    } else if (!isPasswordRequired) {
                        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_HOME_WIFI_SSID, ssid))
                        finish()
                    }
                }
            }
        }
    }


    /**
     * The first lambda binds the SSID text. The second attaches one click listener per holder, and
     * it reads the position at click time, not at bind time.
     */
    private val adapter = BaseRecyclerViewAdapter<String, WifiListItemBinding>(
        R.layout.wifi_list_item, { _, item, holder ->
            holder.binding.ssid.text = item
        },
        { holder ->
            holder.itemView.setOnClickListener {
                // A holder that is no longer bound reports NO_POSITION, so such a click is
                // ignored.
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (isPasswordRequired) {
                    showPasswordDialog(holder.bindingAdapterPosition)
                    return@setOnClickListener
                }
                finishWithSsidResult(holder.bindingAdapterPosition)
            }
        })

    /**
     * Serializable so it can be put into the result intent as an extra.
     */
    private class WizardHomeWifiDto(
        val ssid: String,
        val password: String
    ) : Serializable

    /**
     * The first two keys are read from the launching intent. The last two carry the result: one
     * holds a WizardHomeWifiDto and the other a bare SSID string.
     */
    companion object {
        const val IS_FILTER_5GHZ_KEY = "IS_FILTER_5GHZ_KEY"

        const val IS_PASSWORD_REQUIRED_KEY = "is_password_required"

        const val KEY_HOME_WIFI = "KEY_HOME_WIFI"
        const val KEY_HOME_WIFI_SSID = "KEY_HOME_WIFI_SSID"
    }
}
