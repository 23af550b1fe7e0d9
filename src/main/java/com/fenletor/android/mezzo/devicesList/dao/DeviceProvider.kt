/*
 * Reads the current hub's devices from the local content provider in three forms: RxJava streams,
 * coroutine Flows built on those streams, and one-shot suspend queries. It can also clear a
 * device's group or room. Every read is filtered by the hub id taken from HubProvider when the
 * query is built. Suspend reads and writes run on the injected dispatcher, and the Flow versions
 * move upstream work onto it with flowOn.
 */
package com.fenletor.android.mezzo.devicesList.dao

import android.content.ContentValues
import android.net.Uri
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.devices.Device
import com.fenletor.android.mezzo.model.devices.Lights
import com.fenletor.android.mezzo.model.devices.VirtualDevice
import com.fenletor.android.mezzo.model.devices.VirtualSwitchFakeDevice
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.withContext

class DeviceProvider(
    private val dispatcher: CoroutineDispatcher,
    private val hubProvider: HubProvider
) : IDeviceProvider {

    /**
     * Called each time a query is built, so each query uses the hub that is current at that
     * moment. A stream keeps the id it was built with.
     */
    private fun hubId(): String = hubProvider.requireHub().id.toString()

    /**
     * The selection's single placeholder is bound to the hub id. A different selection passed here
     * gets only that one argument.
     */
    private fun <T> observe(uri: Uri, clazz: Class<T>, selection: String = HUB_SELECTION): Observable<List<T>> =
        loadFromDatabaseRx3(uri, clazz, null, selection, arrayOf(hubId()))

    override fun observeTwr(): Observable<List<WirelessDevice>> =
        observe(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java)

    override fun observeZWave(): Observable<List<ZWaveDevice>> =
        observe(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java)

    /** Hidden endpoints are not listed. */
    override fun observeSubDevices(): Observable<List<ZWaveSubDevice>> =
        observe(MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, ZWaveSubDevice::class.java)
            .map { list -> list.filter { !it.isHidden } }

    /**
     * From each database emission, only the first virtual-device row of type LIGHTS is wrapped. An
     * emission without such a row produces nothing, not null.
     */
    override fun observeMezzoLights(): Observable<Lights> =
        observeVirtualDevice(DeviceType.LIGHTS).map { Lights(it) }

    override fun observeVirtualSwitch(): Observable<VirtualSwitchFakeDevice> =
        observeVirtualDevice(DeviceType.VIRTUAL_SWITCHES).map { VirtualSwitchFakeDevice(it) }

    /** Emits only while the hub has the virtual device row (written when the hub is added). */
    private fun observeVirtualDevice(type: DeviceType): Observable<VirtualDevice> =
        observe(MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES, VirtualDevice::class.java)
            .concatMapIterable { list -> list.filter { it.virtualDeviceType == type }.take(1) }

    /**
     * asFlow subscribes to the Rx stream when the Flow is collected, and flowOn moves that
     * upstream collection onto dispatcher.
     */
    override fun getZWaveForCurrentMezzo(): Flow<List<ZWaveDevice>> = observeZWave().asFlow().flowOn(dispatcher)

    override fun getTWRForCurrentMezzo(): Flow<List<WirelessDevice>> = observeTwr().asFlow().flowOn(dispatcher)

    /**
     * One-shot counterpart of the Flow: a single query with the same hub filter, run on
     * dispatcher.
     */
    override suspend fun fetchZWaveForCurrentMezzo(): List<ZWaveDevice> = withContext(dispatcher) {
        cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java)
            .withSelection(HUB_SELECTION, hubId()).list()
    }

    override suspend fun fetchTWRForCurrentMezzo(): List<WirelessDevice> = withContext(dispatcher) {
        cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java)
            .withSelection(HUB_SELECTION, hubId()).list()
    }

    /**
     * The selection binds two arguments in order: the hub id for mezzo_id, then the number. TWR
     * rows match on number and Z-Wave rows on device_number. get returns the first match, or null
     * when none matches.
     */
    override suspend fun getDeviceByNumber(number: Long, isWireless: Boolean): Device<*>? = withContext(dispatcher) {
        if (isWireless) {
            cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java)
                .withSelection("$HUB_SELECTION AND number = ?", hubId(), number.toString()).get()
        } else {
            cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java)
                .withSelection("$HUB_SELECTION AND device_number = ?", hubId(), number.toString()).get()
        }
    }

    override suspend fun removeDeviceFromGroup(modelId: Long, isWireless: Boolean) = clearColumn(modelId, isWireless, "group_id")

    override suspend fun removeDeviceFromRoom(modelId: Long, isWireless: Boolean) = clearColumn(modelId, isWireless, "room_id")

    /** Sets the column to 0 on the TWR ([isWireless]) or Z-Wave row with this id. */
    private suspend fun clearColumn(modelId: Long, isWireless: Boolean, column: String) = withContext(dispatcher) {
        // Example: removeDeviceFromRoom(7, false) sets room_id to 0 on the Z-Wave row whose _id is
        // 7. Unlike the reads, this update is not limited to the current hub.
        val uri = if (isWireless) MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES else MezzoContentProvider.CONTENT_URI_ZW_DEVICES
        cupboard.update(uri, ContentValues().apply { put(column, 0) }, "_id = ?", modelId.toString())
        // The block would otherwise return the updated row count from update. Unit makes its
        // result match the interface's Unit return.
        Unit
    }

    private companion object {
        /**
         * Column holding the hub id. Every read in this class filters on it.
         */
        const val HUB_SELECTION = "mezzo_id = ?"
    }
}
