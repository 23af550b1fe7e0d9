/*
 * Binds one device row: it shows the item's name and icon, and for ZWaveDeviceState and
 * TwrDeviceState items it makes the icon open the matching info dialog, which receives the edit
 * callbacks. Both dialogs are built once per holder and reused for every later bind. For a
 * TwrDeviceState item, each bind also fetches the app config on Dispatchers.IO and passes the
 * result to AppConfigStateHelper on the main thread.
 */
package com.fenletor.android.mezzo.devicesList.adapter.viewHolder

import android.util.Log
import com.fenletor.android.mezzo.databinding.MyDevicesSimpleDeviceLayoutBinding
import com.fenletor.android.mezzo.devicesList.adapter.dialog.TwrInfoDialog
import com.fenletor.android.mezzo.devicesList.adapter.dialog.ZWaveInfoDialog
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.TwrDeviceState
import com.fenletor.android.mezzo.devicesList.model.ZWaveDeviceState
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SimpleDeviceViewHolder(
    binding: MyDevicesSimpleDeviceLayoutBinding,
    onEditWirelessClickListener: (id: Long) -> Unit,
    onEditZWaveClickListener: (id: Long) -> Unit,
    onEditZWaveColourClickListener: (id: Long) -> Unit,
) : BaseDeviceViewHolder<MyDevicesSimpleDeviceLayoutBinding>(binding), KoinComponent {
    private val viewStateHelper : AppConfigStateHelper by inject()
    private val getAppConfigUseCase: GetAppConfigUseCase by inject()

    /**
     * Built with the holder, not per bind, so each showDialog call receives the item bound at that
     * moment.
     */
    private val zWaveDialog = ZWaveInfoDialog(
        binding.root.context,
        onEditZWaveClickListener,
        onEditZWaveColourClickListener
    )
    private val twrDialog = TwrInfoDialog(
        binding.root.context,
        onEditWirelessClickListener
    )

    override fun onBind(item: DeviceState) {
        binding.nameText.text = item.name
        binding.iconImage.setImageResource(item.icon)

        if (item is ZWaveDeviceState || item is TwrDeviceState) {
            // Set again on every bind because holders are recycled; the lambda captures this
            // bind's item.
            binding.iconImage.setOnClickListener {
                when (item) {
                    is ZWaveDeviceState -> {
                        zWaveDialog.showDialog(item)
                    }

                    is TwrDeviceState -> {
                        twrDialog.showDialog(item)
                    }

                    else -> {
                        throw IllegalArgumentException("Received unexpected item $item")
                    }
                }
            }
            // Runs on every bind of a TwrDeviceState, so each such bind starts its own config
            // request.
            if (item is TwrDeviceState){
                restrictWithAppConfig()
            }
        } else {
            binding.iconImage.setOnClickListener(null)
        }
        // Needed because setting a non-null click listener makes the view clickable, and setting
        // it to null does not undo that on a recycled holder.
        binding.iconImage.isClickable = item is ZWaveDeviceState || item is TwrDeviceState
    }


    private fun restrictWithAppConfig() {
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            // Runs on Dispatchers.IO; only a Result.Success leads to a UI change, and any
            // exception the result carries is logged.
            val optionsResult = getAppConfigUseCase.getConfig()
            if (optionsResult is Result.Success) {
                val account = optionsResult.result
                this.launch(Dispatchers.Main) {
                    viewStateHelper.restrictWithAccount(this@SimpleDeviceViewHolder, account)
                }
            }
            optionsResult.exceptionOrNull()?.let {
                Log.e("SimpleDeviceViewHolder", "Get AppConfig error", it)
            }
        }
    }
}
