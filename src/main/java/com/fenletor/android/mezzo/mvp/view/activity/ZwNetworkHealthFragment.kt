/*
 * Shows Z-Wave devices reported as failed and lets the user remove them or run the check again. A
 * Moxy presenter, built with a socket requester from the Koin scope, drives the screen through the
 * view interface. The menu's sync item and the confirmation dialog's OK both call checkDevices.
 * The presenter answers with showProgress, showFailedDevices, showNoDevices or showError, and each
 * row's delete button calls removeDevice with the row's adapter position. One progress dialog is
 * kept in a field, reused across calls and dropped when the view is destroyed.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.databinding.FragmentZwNetworkHealthLayoutBinding
import com.fenletor.android.mezzo.databinding.LayoutZwHealthListItemBinding
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvp.presenter.ZwNetworkHealthSettingsPresenter
import com.fenletor.android.mezzo.mvp.view.adapter.BaseRecyclerViewAdapter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.ZwNetworkHealthSettingsView
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.android.mezzo.utils.dialog.MezzoProgressDialog
import com.fenletor.android.mezzo.utils.dialog.custom.MezzoDialog
import com.fenletor.android.mezzo.utils.getAdapter
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope

class ZwNetworkHealthFragment : BaseActionBarFragment(R.layout.fragment_zw_network_health_layout), ZwNetworkHealthSettingsView {

    /**
     * Moxy builds the presenter on first access and keeps it across view recreation, so the
     * requester is fetched only when a new presenter is needed.
     */
    private val presenter by moxyPresenter {
        val zwaveRequester = getKoinScope().get<IZwaveSocketRequester>()
        ZwNetworkHealthSettingsPresenter(zwaveRequester)
    }
    private val binding by viewBinding<FragmentZwNetworkHealthLayoutBinding>()

    /**
     * The adapter is created with the fragment, not the view, so it is reattached to each new list
     * view. The click listener skips NO_POSITION, which a row has while it is being removed or is
     * not yet laid out, so removeDevice is never given -1.
     */
    private val adapter: BaseRecyclerViewAdapter<ZWaveDevice, LayoutZwHealthListItemBinding> = getAdapter(
        R.layout.layout_zw_health_list_item,
        { device, viewHolder -> viewHolder.binding.setDevice(device); viewHolder.binding.imageIcon.setImageResource(device.icon.icon) },
        { viewHolder -> viewHolder.binding.deleteBtn.setOnClickListener { if (viewHolder.bindingAdapterPosition != RecyclerView.NO_POSITION) presenter.removeDevice(viewHolder.bindingAdapterPosition) } }
    )

    private var mezzoProgressDialog: MezzoProgressDialog? = null

    override val title: String get() = getString(R.string.network_health_settings_bad_device_title)
    override val isHomeButtonAvailable: Boolean = true
    override val isBackButtonAvailable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMenu()
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
    }

    private fun setupMenu() {
        // Because the provider is bound to viewLifecycleOwner at RESUMED, the sync item appears
        // only while the view is resumed. It is removed with the view, so a recreated view does
        // not add a second copy.
        requireActivity().addMenuProvider(object: MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.fragment_zw_health_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when(menuItem.itemId) {
                    // Returning true marks the sync item as handled, and other items fall through
                    // to other providers.
                    R.id.action_sync -> { presenter.checkDevices();true }
                    else -> false
                }
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun showProgress(@StringRes title: Int) {
        // Only the first call builds the dialog, so the title from that call stays and a later
        // title is not applied.
        if (mezzoProgressDialog == null) {
            mezzoProgressDialog = MezzoProgressDialog(
                requireContext(),
                MezzoDialog.Style.MAIN
            ).apply {
                setCancelable(false)
                setTitle(title)
                setSubtitle(R.string.network_health_settings_progress_subtitle)
            }
        }
        mezzoProgressDialog?.show()
    }

    override fun hideProgress() {
        mezzoProgressDialog?.dismiss()
    }

    /**
     * The dialog is dismissed and cleared before the view goes away, so the next view builds a
     * fresh one for its own context.
     */
    override fun onDestroyView() {
        mezzoProgressDialog?.dismiss()
        mezzoProgressDialog = null
        super.onDestroyView()
    }

    override fun showError(msg: String) {
        // Any running progress dialog is closed before the snackbar appears.
        hideProgress()
        binding.root.showLongSnackbar(msg)
    }

    override fun showFailedDevices(devices: List<ZWaveDevice>) {
        // The whole list is replaced, so a full data-set refresh is used.
        adapter.items = devices
        adapter.notifyDataSetChanged()
        // An empty list shows the message and a non-empty list hides it.
        binding.emptyStateText.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        binding.emptyStateText.setText(R.string.network_health_settings_no_bad_devices)
    }

    override fun showConfirmationDialog() {
        // OK runs the check again and Cancel leaves the screen by popping the back stack.
        DialogsHelper.showOKCancelDialog(
            requireContext(),
            R.string.network_health_settings_confirmation_dialog_msg,
            getString(
                R.string.network_health_settings_confirmation_dialog_title
            ),
            { dialog, which -> presenter.checkDevices() },
            { dialog, which -> findNavController().popBackStack() }
        )
    }

    override fun showNoDevices() {
        // Only the text changes here, and the visibility is left as the last showFailedDevices set
        // it.
        binding.emptyStateText.setText(R.string.network_health_settings_no_devices)
    }
}
