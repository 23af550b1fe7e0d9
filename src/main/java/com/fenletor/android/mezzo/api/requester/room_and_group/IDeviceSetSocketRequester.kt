package com.fenletor.android.mezzo.api.requester.room_and_group

import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.HubSimpleModelResponse
import com.fenletor.android.mezzo.model.DeviceSet

/** The hub's rooms (type 1) and groups (type 0). */
interface IDeviceSetSocketRequester {
    /** Reads the hub's sets of [type] and stores them for the current hub, dropping those the hub no longer has. */
    fun getDeviceSetList(type: Int): List<DeviceSet<*>>

    /** A set the hub refuses comes back failed, with the app's message for the hub's code. */
    fun createDeviceSet(set: DeviceSet<*>): HubSimpleModelResponse

    fun updateDeviceSet(set: DeviceSet<*>): HubSimpleModelResponse

    fun removeDeviceSet(set: DeviceSet<*>): BaseResponse
}
