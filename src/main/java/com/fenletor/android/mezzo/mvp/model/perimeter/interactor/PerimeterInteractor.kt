/*
 * Builds home-mode arming over the detector list and the arm API. Each detector is mapped to a
 * screen item and counted as perimeter by its wireless type. The timed arm emits a count-down,
 * then Arming, then calls the API and emits Armed; the immediate arm only calls the API.
 */
package com.fenletor.android.mezzo.mvp.model.perimeter.interactor

import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvp.model.perimeter.api.IArmPerimeterApi
import com.fenletor.android.mezzo.mvp.model.perimeter.dto.ArmPerimeterEventDto
import com.fenletor.android.mezzo.mvp.model.perimeter.dto.PerimeterDeviceDto
import com.fenletor.android.mezzo.mvp.model.perimeter.repository.IPerimeterDeviceRepository
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

class PerimeterInteractor(
    private val armPerimeterApi: IArmPerimeterApi,
    private val deviceRepository: IPerimeterDeviceRepository,
) : IPerimeterInteractor {

    override fun getPerimeterDevices(): Observable<List<PerimeterDeviceDto>> =
        deviceRepository.getDetectorsObservable().map { devices ->
            devices.map { PerimeterDeviceDto(it.name, it.icon.icon, it.isOnPerimeter()) }
        }

    /**
     * Only the first emitted list is checked; if the stream completes without emitting, the Single
     * fails with NoSuchElementException.
     */
    override fun isCanBeArmed(): Single<Boolean> =
        deviceRepository.getDetectorsObservable().firstOrError().map { devices -> devices.any { it.isOnPerimeter() } }

    /** The hub's exit delay program option. */
    override fun getArmDelayInSeconds(): Int = ProgramOption.ExitDelay.get() ?: DEFAULT_EXIT_DELAY

    /** Counts the exit delay down each second, then arms. */
    override fun startArmPerimeter(): Observable<ArmPerimeterEventDto> {
        val delay = getArmDelayInSeconds()
        // intervalRange emits 1 to delay, one second apart, mapped to delay-1 down to 0, with
        // delay itself emitted first; e.g. a 30-second delay gives 30, 29, ..., 0. A delay of 0
        // gives only CountDown(0).
        val countDown = Observable.intervalRange(1, delay.toLong(), 1, 1, TimeUnit.SECONDS)
            .map<ArmPerimeterEventDto> { ArmPerimeterEventDto.CountDown(delay - it.toInt()) }
            .startWithItem(ArmPerimeterEventDto.CountDown(delay))
        val arming = Observable.just<ArmPerimeterEventDto>(ArmPerimeterEventDto.Arming)
        // The API is called only when concat reaches this part, after the count-down completes; if
        // the call throws, Armed is not emitted and the error ends the stream.
        val armed = armPerimeterImmediately().andThen(Observable.just<ArmPerimeterEventDto>(ArmPerimeterEventDto.Armed))
        // concat subscribes to each part in turn, so disposing during the count-down stops the
        // stream before the hub is armed.
        return Observable.concat(countDown, arming, armed)
    }

    override fun armPerimeterImmediately(): Completable = Completable.fromAction { armPerimeterApi.armPerimeter() }

    /** Door, window, glass and zone detectors guard the perimeter; motion and the rest are inside. */
    private fun WirelessDevice.isOnPerimeter() = wirelessType in PERIMETER_TYPES

    private companion object {
        /**
         * Used when the exit-delay program option has no value.
         */
        const val DEFAULT_EXIT_DELAY = 30
        val PERIMETER_TYPES = setOf(
            WirelessType.ZONE, WirelessType.DOOR_SENSOR, WirelessType.DOOR_WINDOW_SENSOR, WirelessType.GLASS_VIBRATION_SENSOR,
        )
    }
}
