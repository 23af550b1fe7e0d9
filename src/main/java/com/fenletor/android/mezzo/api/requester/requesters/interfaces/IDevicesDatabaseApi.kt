package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.api.response.json.TwrDevice
import com.fenletor.android.mezzo.api.response.json.ZwInfoResponse
import com.fenletor.android.mezzo.model.devices.ZWaveDevice

/** The cloud's database of the devices the hubs can learn. */
interface IDevicesDatabaseApi {
    /** The wireless device sold with [txid], or null when the database does not know it. */
    fun getDeviceByTxId(txid: String): TwrDevice?

    fun requestZwInfo(device: ZWaveDevice, user: SphereUser): ZwInfoResponse
}
