/*
 * Wraps a single list dialog of DeviceIcon entries; show replaces any open dialog, and dismiss
 * closes it and drops the reference.
 */
package com.fenletor.android.mezzo.mvi.view.custom

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.DeviceIcon
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Lists the device icons by their description; a tap hands the icon to onIconPicked. */
class IconPickerDialog(private val onIconPicked: (DeviceIcon) -> Unit) {

    private var dialog: AlertDialog? = null

    fun show(context: Context) {
        // One array supplies both the labels and the tap lookup, so the tapped position maps
        // straight back to its icon.
        val icons = DeviceIcon.values()
        dialog?.dismiss()
        dialog = MaterialAlertDialogBuilder(context, R.style.Mezzo_MaterialAlertDialog)
            .setItems(icons.map { context.getString(it.description) }.toTypedArray()) { _, which ->
                onIconPicked(icons[which])
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
        // Clearing the field lets the dialog and its context be released and makes a second
        // dismiss do nothing.
        dialog = null
    }
}
