package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

/** Clears what the cloud keeps of the current hub, all of it or one kind. */
interface IResetApiRequester {
    fun resetAll(): BaseJsonResponse
    fun resetEnergy(): BaseJsonResponse
    fun resetScenes(): BaseJsonResponse
    fun resetUsers(): BaseJsonResponse
    fun resetWirelessDevices(): BaseJsonResponse
    fun resetZWaveDevices(): BaseJsonResponse
}
