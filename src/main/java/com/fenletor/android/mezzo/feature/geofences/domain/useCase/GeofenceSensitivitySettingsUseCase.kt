/*
 * Keeps a geofence sensitivity mode and a "reactivating" flag in SharedPreferences, exposes the
 * mode as a StateFlow, and starts or stops the location-check worker to match it. Changing the
 * mode writes the new value, emits it, then schedules the worker for ALTERNATIVE_A and
 * ALTERNATIVE_C or stops it for DEFAULT and ALTERNATIVE_B. False-trigger protection is always on
 * in DEFAULT and ALTERNATIVE_A, and in the other two modes follows the reactivating flag.
 */
package com.fenletor.android.mezzo.feature.geofences.domain.useCase

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.work.WorkManager
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.geofences.worker.CheckUserLocationForGeofencesWorker
import com.fenletor.android.mezzo.utils.ILoggable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GeofenceSensitivitySettingsUseCase(
    private val preferences: SharedPreferences,
    private val workManager: WorkManager
): ILoggable
{
    companion object{
        const val KEY_GEO_SENSITIVITY_MODE = "KEY_GEO_SENSITIVITY_MODE"
        const val KEY_GEO_MONITORING_REACTIVATING = "KEY_GEO_MONITORING_REACTIVATING"
    }

    enum class GeoMode(val titleRes: Int){
        DEFAULT(R.string.default_title),
        ALTERNATIVE_A(R.string.alternative_a_title),
        ALTERNATIVE_B(R.string.alternative_b_title),
        ALTERNATIVE_C(R.string.alternative_c_title)
    }


    // Seeded from preferences at construction; after that only changeGeofenceSensitivityMode
    // updates it.
    private val _geoSensitivityModeFlow: MutableStateFlow<GeoMode> =
        MutableStateFlow(value = getGeoSensitivityMode())
    val geoSensitivityModeFlow = _geoSensitivityModeFlow.asStateFlow()

    private fun getGeoSensitivityMode(): GeoMode{
        // The mode is stored as its enum ordinal, so reordering the entries changes what saved
        // values mean; for example, 2 reads back as ALTERNATIVE_B. The default -1 matches no
        // ordinal, so a missing or unknown value falls back to DEFAULT.
        val modeConstInt = preferences.getInt(KEY_GEO_SENSITIVITY_MODE, -1)
        val geoMode: GeoMode? = GeoMode.entries.firstOrNull{ it.ordinal == modeConstInt }
        return geoMode ?: GeoMode.DEFAULT
    }

    private fun setGeoSensitivityMode(value: GeoMode){
        // Commit writes synchronously, so a read right after this call sees the new mode.
        preferences.edit(commit = true) {
            putInt(KEY_GEO_SENSITIVITY_MODE, value.ordinal)
        }
        log("Geofence sensitivity was mode changed to: ${value.name}")
    }

    fun isGeofencingReactivating(): Boolean{
        return preferences.getBoolean(KEY_GEO_MONITORING_REACTIVATING, false)
    }

    fun setGeofencingReactivating(value: Boolean){
        preferences.edit(commit = true) {
            putBoolean(KEY_GEO_MONITORING_REACTIVATING, value)
        }
    }
    fun isFalseTriggerProtectionEnabled(): Boolean{
        //Default behaviour protection is enabled
        return when(getGeoSensitivityMode()){
            GeoMode.DEFAULT -> true
            GeoMode.ALTERNATIVE_A -> true
            //Protection is applied only while location monitoring is being re-activated.
            GeoMode.ALTERNATIVE_B -> isGeofencingReactivating()
            GeoMode.ALTERNATIVE_C -> isGeofencingReactivating()
        }
    }

    suspend fun changeGeofenceSensitivityMode(newMode: GeoMode){
        // Reselecting the current mode does nothing: no write, no emission and no worker change.
        if(newMode == getGeoSensitivityMode()) return
        setGeoSensitivityMode(newMode)
        _geoSensitivityModeFlow.emit(newMode)

        when(newMode){
            GeoMode.DEFAULT ->
                CheckUserLocationForGeofencesWorker.stopWork(workManager)
            GeoMode.ALTERNATIVE_A ->
                //Start location monitoring work
                CheckUserLocationForGeofencesWorker.startWorker(workManager)
            GeoMode.ALTERNATIVE_B ->
                CheckUserLocationForGeofencesWorker.stopWork(workManager)
            GeoMode.ALTERNATIVE_C ->
                //Start location monitoring work
                CheckUserLocationForGeofencesWorker.startWorker(workManager)
        }
    }

    fun reactivateLocationMonitoring(){
        // Only the modes that run the worker restart it; in any other mode this call does nothing.
        if (getGeoSensitivityMode() == GeoMode.ALTERNATIVE_A || getGeoSensitivityMode() == GeoMode.ALTERNATIVE_C){
            CheckUserLocationForGeofencesWorker.startWorker(workManager)
        }
    }
}
