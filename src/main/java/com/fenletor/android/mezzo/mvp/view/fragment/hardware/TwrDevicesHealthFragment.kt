/*
 * Lists device diagnostic statuses in a RecyclerView, with a Moxy presenter driving the screen
 * through the IDeviceHealthView callbacks setDevices, startProgress, stopProgress and showError.
 * The adapter is built when the fragment is constructed and attached to the list in onViewCreated.
 * Each row shows a status icon, a signal indicator and the last diagnostic time. Its diagnostic
 * button asks for confirmation and then passes that row's deviceNumber to presenter.diagnose.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.hardware

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivityDeviceHealthBinding
import com.fenletor.android.mezzo.databinding.ListRowDeviceHealthBinding
import com.fenletor.android.mezzo.mvp.model.diagnostic.dto.DiagnosticStatusDto
import com.fenletor.android.mezzo.mvp.presenter.DeviceHealthPresenter
import com.fenletor.android.mezzo.mvp.view.adapter.BaseRecyclerViewAdapter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.IDeviceHealthView
import com.fenletor.android.mezzo.utils.getAdapter
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog

import java.text.SimpleDateFormat
import java.util.Locale

import moxy.ktx.moxyPresenter

class TwrDevicesHealthFragment : BaseActionBarFragment(R.layout.activity_device_health), IDeviceHealthView {
    private val binding by viewBinding(ActivityDeviceHealthBinding::bind)

    private val presenter by moxyPresenter { DeviceHealthPresenter() }

    /**
     * One dialog instance is reused for every startProgress and stopProgress pair.
     */
    private var mProgressDialog: NewMezzoProgressDialog = NewMezzoProgressDialog(
        R.string.wizard_dialog_please_wait
    )
    /**
     * The first lambda fills a row for its item; the second only receives the holder and attaches
     * the button listener, which reads the row position when clicked rather than when bound.
     */
    private var adapter: BaseRecyclerViewAdapter<DiagnosticStatusDto, ListRowDeviceHealthBinding> =
        getAdapter(R.layout.list_row_device_health, { item, holder ->
            val binding = holder.binding
            binding.item = item
            // A CLOSED status gets ic_take, and every other status gets ic_content_clear.
            binding.statusIndicator.setImageResource(
                if (item.status == DiagnosticStatusDto.Status.CLOSED) R.drawable.ic_take else R.drawable.ic_content_clear
            )
            // A non-negative level is shown as an image; otherwise the fallback indicator is shown
            if (item.signalLevel >= 0) {
                binding.signalIndicator.visibility = View.GONE
                binding.signalIndicatorImage.visibility = View.VISIBLE
                // The level goes to the drawable unchanged, so the drawable decides how each value
                // is drawn; any negative level hides the image and shows the plain indicator
                // instead.
                binding.signalIndicatorImage.setImageLevel(item.signalLevel)
            } else {
                binding.signalIndicator.visibility = View.VISIBLE
                binding.signalIndicatorImage.visibility = View.GONE
            }
            // Applies the data-binding updates for the new item during this bind instead of on the
            // next frame.
            binding.executePendingBindings()
            binding.lastDiagnostic.text = if (item.lastUpdatedDate != null) TIME_FORMAT.format(item.lastUpdatedDate)
            else getString(R.string.na)
        }, { holder ->
            holder.binding.diagnosticButton.setOnClickListener {
                // NO_POSITION means the holder no longer maps to an adapter row, and using it
                // would index the list with -1.
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                diagnosticDevice(holder.bindingAdapterPosition)
            }
        })

    override val title: String get() {
        return getString(R.string.titles_twr_devices_health)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.devices.adapter = adapter
        binding.devices.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * The item is read only when the user confirms, from the list the adapter holds at that
     * moment; a null negative listener leaves Cancel with no extra action.
     */
    private fun diagnosticDevice(pos: Int) {
        DialogsHelper.showOKCancelDialog(requireContext(), R.string.confirmations_diagnostic_devices,
            getString(R.string.titles_warning),
            { _: DialogInterface?, _: Int ->
                presenter.diagnose(
                    adapter.items!![pos].deviceNumber
                )
            }, null
        )
    }

    /**
     * A non-empty list replaces all adapter items and redraws the whole list; an empty one only
     * reveals the noDevicesText placeholder.
     */
    override fun setDevices(devices: List<DiagnosticStatusDto>) {
        if (!devices.isEmpty()) {
            binding.noDevicesText.visibility = View.GONE
            adapter.items = devices
            adapter.notifyDataSetChanged()
        } else {
            binding.noDevicesText.visibility = View.VISIBLE
        }
    }

    override fun startProgress() {
        mProgressDialog.setMessage(getString(R.string.wizard_mezzo_please_wait_message))
        // Lets the user close the wait dialog with back without waiting for stopProgress.
        mProgressDialog.setCancelable(true)
        mProgressDialog.show(requireContext())
    }

    override fun stopProgress() {
        mProgressDialog.cancel()
    }

    override fun showError(error: String) {
        // Closes any open progress dialog before the error snackbar appears.
        stopProgress()
        binding.root.showLongSnackbar(error)
    }

    override val isBackButtonAvailable: Boolean get() {
        return true
    }

    override val isHomeButtonAvailable: Boolean get() {
        return true
    }

    companion object {
        /**
         * Shared by all rows: day.month.year with 24-hour time, using the device locale that is
         * current when the class is first loaded.
         */
        private val TIME_FORMAT = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    }
}
