/*
 * Shows an info dialog for a Z-Wave device with edit, colour and info actions, and each action
 * closes the dialog before acting on the device's modelId. The remove button is always hidden.
 * Edit visibility is decided once, when the dialog is first built, from the DEVICE_EDIT
 * permission. Colour visibility is worked out again on every showDialog from the item, hub
 * activation and the COLOR_OPTIONS permission.
 */
package com.fenletor.android.mezzo.devicesList.adapter.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.ZWaveInfoActivity
import com.fenletor.android.mezzo.devicesList.model.ZWaveDeviceState
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZWaveInfoDialog(
    context: Context,
    private val onEditClickListener: (id: Long) -> Unit,
    private val onEditColourClickListener: (id: Long) -> Unit
) : InfoDialog<ZWaveDeviceState>(context), KoinComponent {

    private val hubProvider: HubProvider by inject()

    /**
     * Built lazily on first show and reused, so the visibility settings here apply to every later
     * show.
     */
    private val dialog: AlertDialog by lazy {
        dialogBinding.removeButton.visibility = View.GONE
        // Checked only when the dialog is first built; later shows keep this visibility.
        dialogBinding.editButton.visibility = if (checkPermission(AccessPermission.DEVICE_EDIT)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        MaterialAlertDialogBuilder(context)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    override fun showDialog(item: ZWaveDeviceState) {
        dialogBinding.name.text = item.name

        // All three must hold to show the button. For example, a colour switch on an inactive hub
        // is hidden.
        val isColourButtonVisible = item.isColourSwitch && hubProvider.isHubActivated()
        dialogBinding.colourButton.visibility = if (isColourButtonVisible && checkPermission(AccessPermission.COLOR_OPTIONS)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Listeners are set again on every call so they capture the current item's modelId, not
        // that of the first device shown.
        dialogBinding.colourButton.setOnClickListener {
            dialog.dismiss()
            onEditColourClickListener(item.modelId)
        }
        dialogBinding.editButton.setOnClickListener {
            dialog.dismiss()
            onEditClickListener(item.modelId)
        }
        dialogBinding.infoButton.setOnClickListener {
            dialog.dismiss()
            context.startActivity(ZWaveInfoActivity.getIntent(context, item.modelId))
        }
        dialog.show()
    }
}
