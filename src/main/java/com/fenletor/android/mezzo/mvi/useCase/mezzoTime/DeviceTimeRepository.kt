package com.fenletor.android.mezzo.mvi.useCase.mezzoTime

import com.fenletor.mezzo.sharedCore.utils.Result
import com.google.android.gms.maps.model.LatLng
import java.time.OffsetDateTime

/**
 * The hub's clock, time mode and location, read from and written to the hub.
 */
interface DeviceTimeRepository {
    /** The hub time last read or set, without asking the hub. */
    fun getStoredDateTime(): OffsetDateTime
    fun getMezzoLatLng(): LatLng?
    fun isDeviceTimeInAutomaticMode(): Boolean
    suspend fun switchDeviceTimeAutomaticMode(): Result<OffsetDateTime>
    suspend fun getDateTime(): Result<OffsetDateTime>
    suspend fun getAddress(): Result<String>
    suspend fun setTime(newHour: Int, newMinute: Int): Result<OffsetDateTime>
    suspend fun setDate(newYear: Int, newMonth: Int, newDay: Int): Result<OffsetDateTime>
    suspend fun setLocation(latLng: LatLng): Result<OffsetDateTime>
}
