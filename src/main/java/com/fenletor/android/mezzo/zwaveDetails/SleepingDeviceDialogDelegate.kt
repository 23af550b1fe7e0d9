package com.fenletor.android.mezzo.zwaveDetails

import android.app.Dialog
import android.content.Context
import com.fenletor.android.mezzo.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The dialog shown while a sleeping Z-Wave device is awaited. Cancelling it calls the callback
 * given at init (which interrupts the waiting operation).
 */
interface SleepingDeviceDialogDelegate {

    fun initSleepingDialogWithContext(context: Context, onCancel: () -> Unit)

    /** Shows the dialog when enabled, hides it otherwise. */
    fun setSleepingModeDialogEnable(isEnabled: Boolean)
}

class SleepingDeviceDialogDelegateImpl : SleepingDeviceDialogDelegate {

    private var dialog: Dialog? = null

    override fun initSleepingDialogWithContext(context: Context, onCancel: () -> Unit) {
        dialog?.dismiss()
        dialog = MaterialAlertDialogBuilder(context)
            .setMessage(R.string.zwave_devices_sleeping_mode_device)
            .setNegativeButton(R.string.twr_info_cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .create()
    }

    override fun setSleepingModeDialogEnable(isEnabled: Boolean) {
        val dialog = dialog ?: return
        if (isEnabled && !dialog.isShowing) dialog.show()
        if (!isEnabled && dialog.isShowing) dialog.dismiss()
    }
}
