/*
 * Fills a sensor row with the device name and icon, plus a state label, icon and colour chosen
 * from the sensor's value, and opens an info dialog when the icon is tapped. Three sensor kinds
 * are drawn, and any other DeviceState makes onBind throw. The two dialogs are built once per
 * holder and reused across binds, while the app-config helper and use case are resolved from Koin.
 * Binding a TWR-type item also starts a background app-config fetch, and a successful result is
 * passed to the helper on the main thread.
 */
package com.fenletor.android.mezzo.devicesList.adapter.viewHolder

import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.MyDevicesSensorDeviceLayoutBinding
import com.fenletor.android.mezzo.devicesList.adapter.dialog.TwrInfoDialog
import com.fenletor.android.mezzo.devicesList.adapter.dialog.ZWaveInfoDialog
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.DoorWindowTwrSensor
import com.fenletor.android.mezzo.devicesList.model.MotionTwrSensor
import com.fenletor.android.mezzo.devicesList.model.SensorZWave
import com.fenletor.android.mezzo.devicesList.model.TwrDeviceState
import com.fenletor.android.mezzo.devicesList.model.ZWaveDeviceState
import com.fenletor.android.mezzo.devicesList.model.value.TwrSensorValue
import com.fenletor.android.mezzo.devicesList.model.value.ZWaveSensorValue
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SensorDeviceViewHolder(
    binding: MyDevicesSensorDeviceLayoutBinding,
    onEditWirelessClickListener: (Long) -> Unit,
    onEditZWaveClickListener: (Long) -> Unit,
    onEditZWaveColourClickListener: (Long) -> Unit
) : BaseDeviceViewHolder<MyDevicesSensorDeviceLayoutBinding>(binding), KoinComponent {

    /**
     * Resolved lazily by Koin's inject delegate, on first use inside restrictWithAppConfig.
     */
    private val viewStateHelper by inject<AppConfigStateHelper>()
    private val getAppConfigUseCase by inject<GetAppConfigUseCase>()

    /**
     * Built once with the holder's context, so every bind reuses the same dialog and only the item
     * passed to showDialog changes.
     */
    private val zWaveDialog = ZWaveInfoDialog(binding.root.context,
                                              onEditZWaveClickListener,
                                              onEditZWaveColourClickListener)
    private val twrDialog = TwrInfoDialog(binding.root.context, onEditWirelessClickListener)

    override fun onBind(item: DeviceState) {
        with(binding.root.context) {
            binding.nameText.text = item.name
            binding.iconImage.setImageResource(item.icon)

            if (item is SensorZWave) {
                // These when expressions have no else branch, so each must cover every
                // ZWaveSensorValue; adding a value needs a new branch here and in the two mappings
                // below. Example: TAMPER gives the tamper icon, the shared motion/tamper text and
                // red.
                val stateIconRes = when (item.value) {
                    ZWaveSensorValue.DOOR_WINDOW_OPENED -> R.drawable.ic_sensor_unsealed
                    ZWaveSensorValue.DOOR_WINDOW_CLOSED -> R.drawable.ic_sensor_sealed
                    ZWaveSensorValue.TAMPER -> R.drawable.ic_sensor_tamper_detected
                    ZWaveSensorValue.MOTION_DETECTED -> R.drawable.ic_sensor_motion_detected
                }
                val stateTextRes = when (item.value) {
                    ZWaveSensorValue.DOOR_WINDOW_OPENED -> R.string.new_devices_door_not_detected_device
                    ZWaveSensorValue.DOOR_WINDOW_CLOSED -> R.string.new_devices_door_detected_device
                    ZWaveSensorValue.TAMPER, ZWaveSensorValue.MOTION_DETECTED -> R.string.new_devices_motion_tamper_detected_device
                }
                val stateColorRes = when (item.value) {
                    ZWaveSensorValue.DOOR_WINDOW_OPENED -> R.color.acid_red
                    ZWaveSensorValue.TAMPER -> R.color.acid_red
                    ZWaveSensorValue.MOTION_DETECTED -> R.color.acid_red
                    ZWaveSensorValue.DOOR_WINDOW_CLOSED -> R.color.acid_green
                }

                val eventDiff = item.eventTime.getStringDiff(this)
                // A blank time difference hides the line rather than leaving an empty gap in the
                // row.
                binding.eventTimeText.isGone = eventDiff.isBlank()
                binding.eventTimeText.text = eventDiff
                binding.stateImage.setImageResource(stateIconRes)
                binding.stateText.text = getString(stateTextRes)
                binding.stateText.setTextColor(ContextCompat.getColor(this, stateColorRes))
            } else if (item is DoorWindowTwrSensor) {
                // TWR sensors show no event time or state icon, so both are cleared explicitly;
                // otherwise a recycled view would keep them from an earlier Z-Wave row.
                binding.eventTimeText.isGone = true
                binding.stateImage.setImageDrawable(null)

                val stateTextRes = when (item.value) {
                    TwrSensorValue.UNSEALED -> R.string.new_devices_door_not_detected_device
                    TwrSensorValue.SEALED -> R.string.new_devices_door_detected_device
                }
                val stateColorRes = when (item.value) {
                    TwrSensorValue.UNSEALED -> R.color.acid_red
                    TwrSensorValue.SEALED -> R.color.acid_green
                }

                binding.stateText.text = getString(stateTextRes)
                binding.stateText.setTextColor(ContextCompat.getColor(this, stateColorRes))
            } else if (item is MotionTwrSensor) {
                binding.eventTimeText.isGone = true
                binding.stateImage.setImageDrawable(null)

                // Uses the same sealed and unsealed texts and colours as the door-window branch
                // above.
                val stateTextRes = when (item.value) {
                    TwrSensorValue.UNSEALED -> R.string.new_devices_door_not_detected_device
                    TwrSensorValue.SEALED -> R.string.new_devices_door_detected_device
                }
                val stateColorRes = when (item.value) {
                    TwrSensorValue.UNSEALED -> R.color.acid_red
                    TwrSensorValue.SEALED -> R.color.acid_green
                }

                binding.stateText.text = getString(stateTextRes)
                binding.stateText.setTextColor(ContextCompat.getColor(this, stateColorRes))
            } else {
                // Thrown during bind when the row is given a state kind this holder cannot draw.
                throw IllegalArgumentException("Try to handle invalid state")
            }

            if (item is ZWaveDeviceState || item is TwrDeviceState) {
                // The lambda captures this bind's item, and each rebind replaces it with one for
                // the new item.
                binding.iconImage.setOnClickListener {
                    when (item) {
                        is ZWaveDeviceState -> zWaveDialog.showDialog(item)
                        is TwrDeviceState -> twrDialog.showDialog(item)
                        else -> throw IllegalArgumentException("Received unexpected item $item")
                    }
                }

                if (item is TwrDeviceState) {
                    // Called on every bind of a TWR item, so each such bind starts its own config
                    // fetch.
                    restrictWithAppConfig()
                }
            }
        }
    }

    /**
     * Runs the fetch on Dispatchers.IO in a new CoroutineScope created per call. Only
     * updateAccount is moved to Dispatchers.Main, as a child coroutine of the fetch.
     */
    private fun restrictWithAppConfig() {
        CoroutineScope(Dispatchers.IO).launch {
            getAppConfigUseCase.getConfig().let { result ->
                if (result is Result.Success) {
                    launch(Dispatchers.Main) {
                        viewStateHelper.updateAccount(result.result)
                    }
                }
                // A failed fetch is only logged, and the helper is not updated in that case.
                result.exceptionOrNull()?.let {
                    Log.e("SensorDeviceViewHolder", "Get AppConfig error", it)
                }
            }
        }
    }
}
