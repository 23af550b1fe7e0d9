/*
 * Builds one Completable that refreshes a Z-Wave device's data: it loads the device by model id,
 * then collects update actions according to the device's flags, merges them and runs them
 * together. Battery devices get a battery-level request, meters get an energy-data request, and
 * multilevel sensors have their latest readings fetched and turned into sensor events. Only
 * readings newer than the stored sensor timestamp are passed to the event catcher.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase

import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveInfoApi
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveProvider
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.zwavedevices.domain.useCase.GetLastSensorEventUseCase
import com.fenletor.mezzo_core.model.zw.event.ZWaveMultilevelSensorEvent

import io.reactivex.rxjava3.core.Completable

import java.math.RoundingMode
import java.text.DecimalFormat
import java.time.Instant
import java.time.LocalDateTime
import java.util.TimeZone

import kotlinx.coroutines.runBlocking

class LoadDeviceInfoUseCase(private val deviceProvider: IZWaveProvider,
                            private val api: IZWaveInfoApi,
                            private val sensorEventUseCase: GetLastSensorEventUseCase,
                            private val eventCatcher : ZWaveEventCatcher) : ILoggable {

    companion object {
        /**
         * Report code passed as the first argument of every ZWaveMultilevelSensorEvent built here.
         */
        private const val MZ_ZWAVE_RPRT_MULTILEVEL_SENSOR: Int = 0x7D
        /**
         * Scales requested through getEnergyData for meter devices.
         */
        private val DEFAULT_SCALES = listOf( 'A', 'W', 'V')
    }

    fun sync( modelId: Long) : Completable {
        return  deviceProvider.getZWaveByIdSingle(modelId)
            .concatMapCompletable {
                val upCommands = mutableListOf<Completable>()
                if (it.isBatteryOperated) {
                    upCommands.add(api.getBatteryLevel(it))
                }

                if (it.isMultiLevelSensor) {
                    // runBlocking holds the thread until the suspend call returns, so the sensor
                    // events are already in upCommands when merge runs.
                    runBlocking {
                        val result = sensorEventUseCase.execute(it.deviceNumber.toInt())
                        when (result) {
                            is Result.Success -> {
                                result.result.forEach {data ->
                                    // only report values newer than the last known sensor timestamp
                                    val prev = it.multilevelSensors?.firstOrNull {sensor -> sensor.type.uniqueCode == data.type}?.timestamp
                                    // The timestamp is in seconds, so it is multiplied by 1000 to
                                    // get epoch millis, then read in the default time zone.
                                    val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(data.timestamp * 1000),TimeZone.getDefault().toZoneId())
                                    if (prev == null || time.isAfter(prev)) {
                                        val value = df.format(data.value).replace(",",".").toDouble()

                                        val event = ZWaveMultilevelSensorEvent(MZ_ZWAVE_RPRT_MULTILEVEL_SENSOR, it.deviceNumber.toInt(), data.type,data.scale, value )
                                        upCommands.add(eventCatcher.handleWithoutSubscription(event, time))

                                    }
                                }
                            }
                            else -> {}
                        }
                        // A failure is only logged, and the battery and meter commands still run.
                        result.exceptionOrNull()?.let {
                            log("load multilevel sensor value error", it)
                        }
                    }
                }

                if (it.isMeter) {
                    upCommands.add(api.getEnergyData(it, DEFAULT_SCALES))
                }
                // If no flag matched, the list is empty and the merged Completable completes at
                // once.
                Completable.merge ( upCommands)

            }
    }

    /**
     * RoundingMode.DOWN truncates toward zero, so -1.239 becomes -1.23.
     */
    private val df = DecimalFormat("#.##")
        .apply {
        roundingMode = RoundingMode.DOWN
    }

}
