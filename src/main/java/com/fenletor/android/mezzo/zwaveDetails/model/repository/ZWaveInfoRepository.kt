/*
 * Joins the hub API and the local Z-Wave info store for one device row id. Each hub call first
 * resolves the ZWaveDevice from the devices table, then talks to the hub through IZWaveInfoApi and
 * writes what it got into IZWaveInfoDatabase. Readers see only stored data through loadInfo, which
 * drops the empty states after reporting them through a callback.
 */
package com.fenletor.android.mezzo.zwaveDetails.model.repository

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.zw.ZwAdditionalData
import com.fenletor.android.mezzo.utils.Optional
import com.fenletor.android.mezzo.zwaveDetails.model.api.IZWaveInfoApi
import com.fenletor.android.mezzo.zwaveDetails.model.dao.IZWaveInfoDatabase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** deviceId is the Z-Wave device's row id; what the hub reports is stored before it is returned. */
class ZWaveInfoRepository(
    private val zwaveInfoApi: IZWaveInfoApi,
    private val zwaveInfoDatabase: IZWaveInfoDatabase
) : IZWaveInfoRepository {

    /**
     * doOnEmptyData runs for each emission without a row, before the filter drops it. This way
     * callers hear that the row is missing even though no item reaches them.
     */
    override fun loadInfo(deviceId: Long, doOnEmptyData: () -> Unit): Observable<ZwAdditionalData> =
        zwaveInfoDatabase.observeData(deviceId)
            .doOnNext { if (!it.isPresent) doOnEmptyData() }
            .filter { it.isPresent }
            .map { it.get() }

    /**
     * Reads every known parameter's value from the device again; the product's description and
     * parameters come first from the devices database while none are stored.
     */
    override fun refreshInfo(deviceId: Long): Completable =
        getZWaveData(deviceId).flatMap { data ->
            if (!data.value?.configParams.isNullOrEmpty()) Single.just(data)
            else device(deviceId).flatMap { zwaveInfoApi.getProductInfo(it) }
                .map { info -> zwaveInfoDatabase.saveProductInfo(deviceId, info); zwaveInfoDatabase.getData(deviceId) }
        }.flatMapCompletable { data ->
            Observable.fromIterable(data.value?.configParams.orEmpty())
                .concatMapCompletable { retrieveConfigParameter(deviceId, it.number).ignoreElement() }
        }

    /**
     * The value is stored only after the hub completes the write, narrowed with toInt. A failed
     * write leaves the stored value as it was.
     */
    override fun setConfigParameter(deviceId: Long, parameterNumber: Int, size: Int, value: Long): Completable =
        device(deviceId).flatMapCompletable { device ->
            zwaveInfoApi.setConfigParameter(device, parameterNumber, size, value)
                .doOnComplete { zwaveInfoDatabase.saveActualValue(deviceId, parameterNumber, value.toInt()) }
        }

    /**
     * The stored actual value is updated before the value reaches the subscriber.
     */
    override fun retrieveConfigParameter(deviceId: Long, parameterNumber: Int): Single<Int> =
        device(deviceId).flatMap { device ->
            zwaveInfoApi.getConfigParameter(device, parameterNumber)
                .doOnSuccess { zwaveInfoDatabase.saveActualValue(deviceId, parameterNumber, it) }
        }

    override fun waitDeviceWakeup(deviceId: Long): Completable =
        device(deviceId).flatMapCompletable { zwaveInfoApi.waitWakeup(it) }

    /**
     * Deferred, so the database read runs when subscribed, on the subscribing scheduler, not when
     * this method is called.
     */
    override fun getZWaveData(deviceId: Long): Single<Optional<ZwAdditionalData>> =
        Single.fromCallable { zwaveInfoDatabase.getData(deviceId) }

    private fun device(deviceId: Long): Single<ZWaveDevice> = Single.fromCallable {
        // A missing device row becomes a NoSuchElementException error of the Single, because
        // fromCallable cannot emit null.
        DbModel.byId(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, deviceId, ZWaveDevice::class.java)
            ?: throw NoSuchElementException("No Z-Wave device with id $deviceId")
    }
}
