/*
 * Stores event configs in the content provider, one row per NessDeviceType, found by the type's
 * name.
 */
package com.fenletor.android.mezzo.feature.events.storage

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.HubEventConfig
import com.fenletor.android.mezzo.utils.NessDeviceType

class EventConfigStorageImpl : EventConfigStorage {

    private fun byType(type: NessDeviceType): HubEventConfig? =
        cupboard.query(MezzoContentProvider.CONTENT_URI_EVENT_CONFIG, HubEventConfig::class.java)
            .withSelection("ness_device_type = ?", type.name)
            .get()

    /**
     * The serial is first mapped to its NessDeviceType.
     */
    override fun getConfigByDeviceSerial(serial: String): HubEventConfig? =
        byType(NessDeviceType.fromDeviceSerial(serial))

    override fun saveConfig(config: HubEventConfig) {
        // Reusing the stored row's id makes updateDb replace that row; a null type leaves id null.
        config.id = config.nessDeviceType?.let(::byType)?.id
        config.updateDb()
    }
}
