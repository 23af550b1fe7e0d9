/*
 * Keeps the rows that hang off a hub unit in step with writes to the unit itself. The second
 * lambda given to init switches on the DB action. ADD creates trusted Wi-Fi entries, a sync
 * counter, two virtual devices and default notification settings. UPDATE rewrites the trusted
 * Wi-Fi entries, DELETE removes each of those dependent tables by the unit's id, and REPLACE is
 * rejected. Every helper dereferences unit.id with !!, so the unit must already carry its id.
 */
package com.fenletor.android.mezzo.api.events.processors.wrappers

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.events.processors.util.DBAction
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.NotificationSettings
import com.fenletor.android.mezzo.model.SyncCounter
import com.fenletor.android.mezzo.model.devices.VirtualDevice
import com.fenletor.android.mezzo.model.types.DeviceType

class UnitDeviceActionWrapper : DBActionWrapper<Mezzo>() {
    init {
        init(null, { unit, action, dbEvent ->
            when (action) {
                DBAction.ADD -> {
                    addTrustedSsids(unit)
                    addSyncCounter(unit)
                    addVirtualDevices(unit, dbEvent)
                    addNotificationSettings(unit)
                }
                DBAction.UPDATE -> {
                    // Stored entries are deleted before the unit's current list is written, so the
                    // list replaces the old entries rather than merging with them. A null
                    // trustedSsids leaves the unit with none.
                    removeTrustedSsids(unit, dbEvent)
                    addTrustedSsids(unit)
                }
                DBAction.DELETE -> {
                    removeTrustedSsids(unit, dbEvent)
                    removeSyncCounter(unit, dbEvent)
                    removeVirtualDevices(unit, dbEvent)
                    removeNotificationSettings(unit, dbEvent)
                }
                // Units do not handle REPLACE, so the event fails with IllegalArgumentException.
                DBAction.REPLACE -> throw IllegalArgumentException("Received unsupported action $action")
            }
        })
    }

    private fun addSyncCounter(unit: Mezzo) {
        SyncCounter(unit.id!!).updateDb()
    }

    private fun addTrustedSsids(unit: Mezzo) {
        // Each entry is stamped with the unit's id and then written on its own.
        unit.trustedSsids?.forEach {
            it.mezzoId = unit.id!!
            it.updateDb()
        }
    }

    private fun addNotificationSettings(unit: Mezzo) {
        // The settings are written with their default values apart from mezzoId.
        val settings = NotificationSettings()
        settings.mezzoId = unit.id!!
        settings.updateDb()
    }

    private fun removeSyncCounter(unit: Mezzo, dbEvent: EventProcessing) {
        dbEvent.providerCompartment.delete(MezzoContentProvider.CONTENT_URI_SYNC_COUNTERS,
                "mezzo_id = ?",
                *arrayOf(unit.id!!.toString()))
    }

    private fun removeTrustedSsids(unit: Mezzo, dbEvent: EventProcessing) {
        dbEvent.providerCompartment.delete(MezzoContentProvider.CONTENT_URI_TRUSTED_WIFIS,
                "unit_id=?",
                *arrayOf(unit.id!!.toString()))
    }

    private fun addVirtualDevices(unit: Mezzo, dbEvent: EventProcessing) {
        val virtualDevices = ArrayList<VirtualDevice>()
        // Both virtual devices use fixed numbers, -1000 and -1001, and are written together in a
        // single put call.
        virtualDevices.add(VirtualDevice(DeviceType.VIRTUAL_SWITCHES, unit.id!!, -1000))
        virtualDevices.add(VirtualDevice(DeviceType.LIGHTS, unit.id!!, -1001))
        dbEvent.providerCompartment.put(MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES,
                VirtualDevice::class.java,
                virtualDevices)
    }

    private fun removeVirtualDevices(unit: Mezzo, dbEvent: EventProcessing) {
        dbEvent.providerCompartment.delete(MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES,
                "mezzo_id = ?",
                *arrayOf(unit.id!!.toString()))
    }

    private fun removeNotificationSettings(unit: Mezzo, dbEvent: EventProcessing) {
        dbEvent.providerCompartment.delete(MezzoContentProvider.CONTENT_URI_NOTIFICATION_SETTINGS,
                "mezzo_id=?",
                *arrayOf(unit.id!!.toString()))
    }
}
