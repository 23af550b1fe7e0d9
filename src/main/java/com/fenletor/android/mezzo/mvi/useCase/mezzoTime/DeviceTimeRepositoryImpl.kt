/*
 * Keeps the hub's current date-time and location in memory and runs the date, time and location
 * use cases against them, each suspend call on the background dispatcher. getAddress caches a
 * location from the device, or from the hub if that fails. getDateTime, and
 * switchDeviceTimeAutomaticMode when it turns automatic mode on, read that cached LatLng through
 * requireNotNull, so getAddress or a successful setLocation must run first or they throw. The
 * automatic/manual mode lives as a boolean in shared preferences, written with synchronous
 * commits. The cached date-time changes only on successful results; until one arrives,
 * OffsetDateTime.now() is the base for every write.
 */
package com.fenletor.android.mezzo.mvi.useCase.mezzoTime

import androidx.core.content.edit
import com.google.android.gms.maps.model.LatLng
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DeviceTimeRepositoryImpl(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val getDateTimeUseCase: GetDateTimeUseCase,
    private val getLocationUseCase: GetLocationUseCase,
    private val setDateTimeUseCase: SetDateTimeUseCase,
    private val setLocationUseCase: SetLocationUseCase,
    private val hubProvider: HubProvider
) : DeviceTimeRepository, ILoggable {

    companion object {
        private const val TIME_SETTING_TYPE_PREFERENCE_NAME =
            "MezzoTimePresenter.TIME_SETTING_TYPE_PREFERENCE_NAME"
    }

    /**
     * Null until a use case succeeds; every reader then falls back to OffsetDateTime.now().
     */
    private var mezzoOffsetDateTime: OffsetDateTime? = null
    /**
     * Written only by getAddress and setLocation.
     */
    private var mezzoLatLng: LatLng? = null

    override fun getStoredDateTime(): OffsetDateTime {
        return mezzoOffsetDateTime ?: OffsetDateTime.now()
    }

    override fun getMezzoLatLng(): LatLng? {
        mezzoLatLng ?: log("Get Mezzo location error. LatLng is not initialized")
        return mezzoLatLng
    }

    /**
     * An inactive hub always reports manual, whatever is stored. An active hub with no stored
     * value reports automatic, because the default is true.
     */
    override fun isDeviceTimeInAutomaticMode(): Boolean {
        if (hubProvider.isHubActivated()) {
            return preferences.getBoolean(TIME_SETTING_TYPE_PREFERENCE_NAME, true)
        } else {
            return false
        }
    }

    override suspend fun switchDeviceTimeAutomaticMode(): Result<OffsetDateTime> =
        withContext(backgroundDispatcher) {
            // Flips the effective mode, so on an inactive hub (effective false) a switch always
            // tries to turn automatic on.
            val automaticMode = !isDeviceTimeInAutomaticMode()
            // The new mode is committed before the use cases run, so isDeviceTimeInAutomaticMode
            // already returns it while they work. The failure branches below write the old value
            // back.
            preferences.edit(commit = true) {
                putBoolean(TIME_SETTING_TYPE_PREFERENCE_NAME, automaticMode)
            }
            if (automaticMode) {
                val dateTimeResult =
                    getDateTimeUseCase.getDateTimeFromLocation(requireNotNull(mezzoLatLng))
                if (dateTimeResult.isSuccess) {
                    mezzoOffsetDateTime = dateTimeResult.get()
                } else {
                    // This branch only runs when automaticMode is true, so writing false restores
                    // the previous mode.
                    preferences.edit(commit = true) { putBoolean(TIME_SETTING_TYPE_PREFERENCE_NAME, false) }
                    return@withContext Result.Failure(dateTimeResult.exception())
                }
            }
            // Both flags carry the new mode. For example, switching to manual sends the cached or
            // current time with false, false.
            val dayTimeResult = setDateTimeUseCase.setDayTime(
                mezzoOffsetDateTime ?: OffsetDateTime.now(),
                automaticMode,
                automaticMode
            )
            if (dayTimeResult.isSuccess) {
                mezzoOffsetDateTime = dayTimeResult.get()
                log("Device Time automatic mode is on: $automaticMode")
                return@withContext Result.Success(requireNotNull(mezzoOffsetDateTime))
            } else {
                // Roll the stored mode back to what it was before the switch
                preferences.edit(commit = true) {
                    putBoolean(TIME_SETTING_TYPE_PREFERENCE_NAME, !automaticMode)
                }
                return@withContext Result.Failure(dayTimeResult.exception())
            }
        }

    override suspend fun getDateTime(): Result<OffsetDateTime> = withContext(backgroundDispatcher) {
        // The success value is a pair: first is the hub's date-time, second its automatic flag.
        // The flag overwrites the stored mode so the preference follows the hub.
        val dateTimeResult = getDateTimeUseCase.getDateTimeFromHub(requireNotNull(mezzoLatLng))
        if (dateTimeResult.isSuccess) {
            mezzoOffsetDateTime = dateTimeResult.get().first
            preferences.edit(commit = true) {
                putBoolean(TIME_SETTING_TYPE_PREFERENCE_NAME, dateTimeResult.get().second)
            }
            return@withContext Result.Success(dateTimeResult.get().first)
        } else {
            return@withContext Result.Failure(dateTimeResult.exception())
        }
    }

    override suspend fun getAddress(): Result<String> = withContext(backgroundDispatcher) {
        // Tries the device location first and falls back to the hub's stored coordinates. If both
        // are unavailable, it returns the device-lookup error.
        val result = getLocationUseCase.getLatLng()
        val latLng: LatLng
        if (result.isSuccess) {
            latLng = result.get()
        } else {
            // Fall back to the location stored on the hub
            val hub = hubProvider.hub
            if (hub?.lat != null && hub.lng != null) {
                latLng = LatLng(requireNotNull(hub.lat), requireNotNull(hub.lng))
            } else {
                return@withContext Result.Failure(result.exception())
            }
        }
        // Cached before the address lookup, so the location stays set even if getAddressByLatLng
        // fails.
        mezzoLatLng = latLng
        return@withContext getLocationUseCase.getAddressByLatLng(latLng)
    }

    override suspend fun setTime(newHour: Int, newMinute: Int): Result<OffsetDateTime> =
        withContext(backgroundDispatcher) {
            // Changes hour and minute on the cached or current date-time, passing the mode as read
            // at call time. On failure the cache is unchanged and the failure is passed straight
            // through.
            val result = setDateTimeUseCase.setTime(
                mezzoOffsetDateTime ?: OffsetDateTime.now(),
                newHour,
                newMinute,
                isDeviceTimeInAutomaticMode()
            )
            if (result.isSuccess) {
                mezzoOffsetDateTime = result.get()
            }
            return@withContext result
        }

    override suspend fun setDate(
        newYear: Int,
        newMonth: Int,
        newDay: Int
    ): Result<OffsetDateTime> = withContext(backgroundDispatcher) {
        // Works like setTime: the cache is updated only on success.
        val result = setDateTimeUseCase.setDate(
            mezzoOffsetDateTime ?: OffsetDateTime.now(),
            newYear,
            newMonth,
            newDay,
            isDeviceTimeInAutomaticMode()
        )
        if (result.isSuccess) {
            mezzoOffsetDateTime = result.get()
        }
        return@withContext result
    }

    override suspend fun setLocation(latLng: LatLng): Result<OffsetDateTime> =
        withContext(backgroundDispatcher) {
            val setLocationResult =
                setLocationUseCase.setLocation(latLng, isDeviceTimeInAutomaticMode())
            if (setLocationResult.isSuccess) {
                // Caches the LatLng that the use case returns, not the argument.
                mezzoLatLng = setLocationResult.get().latLng
                // The mode is read again here. In automatic mode the time is recomputed for the
                // new location before it is pushed, and a failure returns at once.
                if (isDeviceTimeInAutomaticMode()) {
                    val dateTimeResult =
                        getDateTimeUseCase.getDateTimeFromLocation(requireNotNull(mezzoLatLng))
                    if (dateTimeResult.isSuccess) {
                        mezzoOffsetDateTime = dateTimeResult.get()
                    } else {
                        return@withContext Result.Failure(dateTimeResult.exception())
                    }
                }
                // Unlike the switch, the third flag is always true here.
                val dayTimeResult = setDateTimeUseCase.setDayTime(
                    mezzoOffsetDateTime ?: OffsetDateTime.now(),
                    isDeviceTimeInAutomaticMode(),
                    true
                )
                if (dayTimeResult.isSuccess) {
                    mezzoOffsetDateTime = dayTimeResult.get()
                    // The address string is thrown away. A lookup failure still makes the call
                    // fail, even though the location and time have already been written and
                    // cached.
                    val getAddressResult =
                        getLocationUseCase.getAddressByLatLng(setLocationResult.get().latLng)
                    if (getAddressResult.isSuccess) {
                        return@withContext Result.Success(requireNotNull(mezzoOffsetDateTime))
                    } else {
                        return@withContext Result.Failure(getAddressResult.exception())
                    }
                } else {
                    return@withContext Result.Failure(dayTimeResult.exception())
                }
            } else {
                return@withContext Result.Failure(setLocationResult.exception())
            }
        }

}
