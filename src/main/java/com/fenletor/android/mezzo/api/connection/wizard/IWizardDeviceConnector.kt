package com.fenletor.android.mezzo.api.connection.wizard

import com.fenletor.android.mezzo.api.connection.implementation.ConnectionMode
import com.fenletor.mezzo_core.model.HubDevice

/**
 * Finds hubs on the LAN and opens the wizard's first connection to one.
 */
interface IWizardDeviceConnector {
    fun searchDevices(): List<HubDevice>
    fun connectToDeviceDirectly(device: HubDevice, connectionMode: ConnectionMode)
    fun cancelSearch()
}
