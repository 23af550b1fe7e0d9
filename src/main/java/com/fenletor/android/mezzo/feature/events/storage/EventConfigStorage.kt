package com.fenletor.android.mezzo.feature.events.storage

import com.fenletor.android.mezzo.model.HubEventConfig

/** The stored event configs, one for each kind of hub. */
interface EventConfigStorage {
    /** The config for the kind of hub that [serial] names, or null when none is stored. */
    fun getConfigByDeviceSerial(serial: String): HubEventConfig?

    /** Stores [config], replacing the one stored for the same kind of hub. */
    fun saveConfig(config: HubEventConfig)
}
