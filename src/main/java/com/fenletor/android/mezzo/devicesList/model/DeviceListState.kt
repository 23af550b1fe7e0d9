/*
 * Everything the device list screen renders, as one immutable snapshot passed whole to setState.
 */
package com.fenletor.android.mezzo.devicesList.model

import com.fenletor.mezzo.sphere.data.dataSource.ViewState

data class DeviceListState(
    val isRefresh: Boolean,
    val isDevicesStateSyncing: Boolean,
    val devices: List<DeviceState>,
    val fabButtonState: ViewState,
    /** Progress of the device state sync, 0..100. */
    val syncProgress: Int = 0
)
