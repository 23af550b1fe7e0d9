/*
 * Takes incoming Z-Wave events, finds the stored device by the event's device number, and, for
 * sub-device state events, the sub-device under it. It applies the event to that device through a
 * processing call chosen by the event's type, then publishes the event paired with the device id.
 * handle runs this on ioThread and subscribes through the DisposableManager delegate, while
 * handleWithoutSubscription returns a deferred Completable that the caller schedules. Events whose
 * device is not found are logged and never published.
 */
package com.fenletor.android.mezzo.protocol.events.processing.zwave

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.Device
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default_
import com.fenletor.mezzo_core.model.zw.event.ZWaveBasicSetStatusEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveBatteryEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveBinarySensorEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveCentralSceneEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveDoorLockEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveErrorEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveMeterValueEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveMultilevelSensorEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveNotificationEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveStatusEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveSubDeviceStateEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.LocalDateTime
import java.time.ZoneOffset

class ZWaveEventCatcher :
    DisposableManager by default_(),
    ILoggable {

    /**
     * Subscribers receive only the pairs emitted after they subscribe, with no replay; the first
     * value is the resolved device's id, which is the sub-device's id for sub-device state events.
     */
    private val zwEventsSubject: PublishSubject<Pair<Long, ZWaveEvent>> = PublishSubject.create()

    fun getEvents(): Observable<Pair<Long, ZWaveEvent>> = zwEventsSubject

    /**
     * Call this method when a new Z-Wave event is received.
     */
    fun handle(event: ZWaveEvent) {
        // autoSubscribe comes from the default_() DisposableManager delegate, so the caller gets
        // nothing back to dispose.
        handleWithoutSubscription(event)
            .subscribeOn(ioThread)
            .autoSubscribe()
    }

    /**
     * Call this method when a new Z-Wave event is received.
     */
    fun handleWithoutSubscription(
        event: ZWaveEvent,
        timestamp: LocalDateTime? = null
    ): Completable {
        log("received ZWave event: $event")
        // The log above runs at call time, but the lookup and processing run only when the
        // Completable is subscribed.
        return Completable.fromCallable {
            // A device of the wrong type for the event makes its cast throw ClassCastException,
            // which becomes the Completable's error, so nothing is published for that event.
            getDevice(event)?.let {
                when (event) {
                    is ZWaveBinarySensorEvent -> event.process(it as ZWaveDevice)
                    is ZWaveCentralSceneEvent -> process(event, it as ZWaveDevice)
                    is ZWaveDoorLockEvent -> process(event, it as ZWaveDevice)
                    is ZWaveErrorEvent -> Unit // nothing to do
                    is ZWaveMultilevelSensorEvent -> event.process(it as ZWaveDevice, timestamp ?: LocalDateTime.now(ZoneOffset.UTC))
                    is ZWaveNotificationEvent -> process(event, it as ZWaveDevice)
                    is ZWaveStatusEvent -> process(event, it as ZWaveDevice)
                    is ZWaveSubDeviceStateEvent -> process(event, it as ZWaveSubDevice)
                    is ZWaveBasicSetStatusEvent -> process(event, it as ZWaveDevice)
                    is ZWaveBatteryEvent -> process(event, it as ZWaveDevice)
                    is ZWaveMeterValueEvent -> process(event, it as ZWaveDevice)
                }.let {}
                // Emitted only after processing has returned, so subscribers see the event once it
                // has been applied to the device.
                zwEventsSubject.onNext(it.id to event)
            } ?: kotlin.run {
                // The sub-device message also reports the parent number, because a missing parent
                // and a missing sub-device both give null.
                if (event is ZWaveSubDeviceStateEvent)
                    log("Can't find zw sub device with parent number: ${event.deviceNumber} and sub device number: ${event.subDeviceNumber}")
                else
                    log("Can't find zw device with number: ${event.deviceNumber}")
            }
        }
    }

    private fun getDevice(zWaveEvent: ZWaveEvent): Device<*>? {
        val device = ZWaveDevice.byNumberAndCurrentMezzo(
            zWaveEvent.deviceNumber.toLong(),
            MezzoContentProvider.CONTENT_URI_ZW_DEVICES,
            ZWaveDevice::class.java
        )
        // A sub-device is looked up by its parent's id plus its own number, so it is found only
        // when the parent device exists.
        return if (device != null && zWaveEvent is ZWaveSubDeviceStateEvent)
            ZWaveSubDevice.byId(device.id, zWaveEvent.subDeviceNumber)
        else device
    }
}
