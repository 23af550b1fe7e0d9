/*
 * Shows an info dialog for a TWR device with edit and info actions, and hides the remove and
 * colour buttons. The AlertDialog is built once, on the first showDialog call. Building it also
 * starts a background config load, whose result later applies account restrictions to that same
 * dialog. Each showDialog call rebinds the name and the button listeners to the given item, so the
 * shared views reflect the last device shown.
 */
package com.fenletor.android.mezzo.devicesList.adapter.dialog

import android.content.Context
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.devicesInfo.twrInfo.TwrInfoActivity
import com.fenletor.android.mezzo.devicesList.model.TwrDeviceState
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TwrInfoDialog(
    context: Context,
    private val onEditWirelessClickListener: (id: Long) -> Unit
) : InfoDialog<TwrDeviceState>(context), KoinComponent {

    private val viewStateHelper: AppConfigStateHelper by inject()
    private val getAppConfigUseCase: GetAppConfigUseCase by inject()

    /**
     * Lazy, so the button hiding and the config request run only once, when the dialog is first
     * shown; later calls reuse this dialog and its binding.
     */
    private val dialog: AlertDialog by lazy {
        dialogBinding.removeButton.visibility = View.GONE
        dialogBinding.colourButton.visibility = View.GONE
        // Started before create() returns; the restriction step reaches the dialog through this
        // same property once its coroutine resumes on the main thread.
        restrictWithAppConfig()
        MaterialAlertDialogBuilder(context)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    /**
     * Each action closes the dialog before acting on the item's modelId.
     */
    override fun showDialog(item: TwrDeviceState) {
        dialogBinding.name.text = item.name
        dialogBinding.editButton.setOnClickListener {
            dialog.dismiss()
            onEditWirelessClickListener(item.modelId)
        }
        dialogBinding.infoButton.setOnClickListener {
            dialog.dismiss()
            context.startActivity(TwrInfoActivity.getIntent(context, item.modelId))
        }
        dialog.show()
    }

    // Loads the app config in the background and applies account restrictions on the main thread
    private fun restrictWithAppConfig() {
        CoroutineScope(Dispatchers.IO).launch {
            val result = getAppConfigUseCase.getConfig()
            if (result is Result.Success) {
                val accountEntity: AccountEntity = result.result
                // Restrictions touch the dialog's views, so they are switched back to the main
                // thread.
                launch(Dispatchers.Main) {
                    viewStateHelper.showAccountRestrictions(dialog, accountEntity)
                }
            }
            // Any error carried by the result is only logged. In that case no restriction is
            // applied and the dialog shows all its actions.
            result.exceptionOrNull()?.let {
                Log.e("TwrInfoDialog", "Get AppConfig error", it)
            }
        }
    }
}
