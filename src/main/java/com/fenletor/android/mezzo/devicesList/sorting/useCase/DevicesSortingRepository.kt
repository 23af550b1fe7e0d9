/*
 * Reads devices from local storage as one ordered list and saves a new order, also sending it to
 * the sphere when the hub is activated. getDevices loads four device groups in parallel, tags each
 * with a SortedDevice.Type through toSortedDevice, then merges and sorts them. setDevicesPositions
 * writes to storage first, then to the requester, and turns any failure except cancellation into
 * Result.Failure.
 */
package com.fenletor.android.mezzo.devicesList.sorting.useCase

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISphereSortApiRequester
import com.fenletor.android.mezzo.devicesList.sorting.dao.SortingDevicesStorage
import com.fenletor.android.mezzo.devicesList.sorting.model.SortedDevice
import com.fenletor.android.mezzo.model.devices.Device
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class DevicesSortingRepository(private val backgroundDispatcher: CoroutineDispatcher,
                               private val storage: SortingDevicesStorage, private val requester: ISphereSortApiRequester,
                               private val hubProvider: HubProvider
) {

    /**
     * Collect all devices to one list sorted by position and creation time
     */
    suspend fun getDevices(): List<SortedDevice> = withContext(backgroundDispatcher) {
        // Each group loads in its own async child, so an exception in one, such as the unsupported
        // virtual type below, makes getDevices fail.
        val virtualDevices = async {
            storage.getVirtualDevices().map {
                // Only LIGHTS and VIRTUAL_SWITCHES are mapped; any other virtual type throws.
                val type = when (it.virtualDeviceType) {
                    DeviceType.LIGHTS -> SortedDevice.Type.MEZZO_LIGHTS
                    DeviceType.VIRTUAL_SWITCHES -> SortedDevice.Type.VIRTUAL_SWITCHES
                    else -> throw IllegalStateException("Unsupported virtual device type: ${it.virtualDeviceType}")
                }
                it.toSortedDevice(type)
            }
        }
        val zWaveDevices = async {
            storage.getZWaveDevices().map { it.toSortedDevice(SortedDevice.Type.Z_WAVE) }
        }
        val wirelessDevices = async {
            storage.getWirelessDevices().map { it.toSortedDevice(SortedDevice.Type.WIRELESS) }
        }
        val subDevices = async {
            storage.getSubDevices().map { it.toSortedDevice(SortedDevice.Type.Z_WAVE_SUB_DEVICE) }
        }
        // Position decides the order and createdAt breaks ties: (position 1, createdAt 5), (0, 9)
        // and (1, 3) come out as (0, 9), (1, 3), (1, 5).
        awaitAll(virtualDevices, zWaveDevices, wirelessDevices, subDevices).flatten()
            .sortedWith(compareBy({ it.position }, { it.createdAt }))
    }

    /**
     * Set new device positions locally
     * And send sort order to sphere if hub is activated
     */
    suspend fun setDevicesPositions(sortedDevices: List<SortedDevice>): Result<Unit> = withContext(backgroundDispatcher) {
        return@withContext try {
            // Storage is updated before the remote call, so if the sphere request fails, the new
            // positions stay saved locally while Failure is returned.
            storage.updateDevicesPositions(sortedDevices)
            if (hubProvider.isHubActivated()) updateSortOrderOnSphere(sortedDevices)
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still cancels instead of returning a
            // Failure.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }

    }

    private suspend fun updateSortOrderOnSphere(sortedDevices: List<SortedDevice>) {
        withContext(backgroundDispatcher) {
            requester.updateSortOrder(sortedDevices)
        }
    }

    /**
     * The number text comes from number for wireless devices, subDeviceNumber for sub-devices and
     * deviceNumber otherwise. isCameraDetector is set only for wireless devices, as the negation
     * of isDetector. hubNumber is set only for sub-devices, from the parent's stored deviceNumber,
     * and is null if no parent is found.
     */
    private suspend fun Device<*>.toSortedDevice(type: SortedDevice.Type) = SortedDevice(id,
        name, icon.icon, when (this) {
            is WirelessDevice -> number.toString()
            is ZWaveSubDevice -> subDeviceNumber.toString()
            else -> deviceNumber.toString()
        }, position,
        createdAt, type, isCameraDetector = if (this is WirelessDevice) !this.isDetector else null,
        hubNumber = if (this is ZWaveSubDevice) storage.getZWaveDevice(parentDeviceId)?.deviceNumber?.toInt() else null)
}
