package com.fenletor.android.mezzo.sync

import com.fenletor.android.mezzo.model.SyncCounter

/**
 * Which of the hub's change counters a sync type follows. A type is synced again only when its
 * counter differs from the value stored at its last sync; SKIP types are synced every time.
 */
enum class HubCounter {
    GENERAL,
    ZWAVE,
    SCENE,
    SKIP;

    fun isNotEqual(type: SyncDataType, counterValue: Any?): Boolean = SyncCounter.getCounter(type) != counterValue

    fun updateStoredValue(type: SyncDataType, counterValue: Any?) = SyncCounter.updateCounter(type, counterValue)
}
