/*
 * Finds hub devices by running two searches at once and opens a direct connection to a chosen hub
 * through MezzoCore. searchDevices blocks its caller while the HLK and NSD searches run as
 * parallel async jobs on the injected dispatcher, then joins their results.
 * connectToDeviceDirectly turns a non-positive core result into an exception. cancelSearch calls
 * the core's stop and the NSD helper's stop.
 */
package com.fenletor.android.mezzo.api.connection.wizard

import com.fenletor.android.mezzo.api.connection.implementation.ConnectionMode
import com.fenletor.android.mezzo.utils.HlkSearchHelper
import com.fenletor.android.mezzo.utils.NsdSearchHelper
import com.fenletor.mezzo_core.MezzoCore
import com.fenletor.mezzo_core.model.HubDevice
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

class WizardDeviceConnector(
    private val dispatcher: CoroutineDispatcher
) : IWizardDeviceConnector {

    override fun searchDevices(): List<HubDevice> {
        // The calling thread waits until both searches return; inside coroutineScope, a failure in
        // one search cancels the other and is rethrown here.
        return runBlocking {
            coroutineScope {
                val hlk = async(dispatcher) {
                    searchHlk().map {
                        it.convertToHubDevice()
                    }
                }
                val nsd = async(dispatcher) {
                    searchNsd().map { it.convertToHubDevice() }
                }
                // HLK results come first, then NSD results; nothing is deduplicated, so a hub
                // found by both searches appears twice.
                hlk.await() + nsd.await()
            }
        }
    }

    override fun connectToDeviceDirectly(device: HubDevice, connectionMode: ConnectionMode) {

        val result = MezzoCore.openDirectConnection(
            device.ip, device.port,
            selectUserAddress(connectionMode), null
        )
        // Only a positive result counts as success; 0 or a negative code such as -46 raises
        // IllegalStateException with that code in the message.
        if (result <= 0) {
            throw IllegalStateException("Unable to connect to hub. Error: $result")
        }
    }

    override fun cancelSearch() {
        MezzoCore.stopSearchHubDevices()
        NsdSearchHelper.stopSearch()
    }

    private fun searchHlk(): List<HubDevice> = HlkSearchHelper.searchHubs(true)

    private fun searchNsd(): List<HubDevice> = NsdSearchHelper.searchHubs()

    /** Search results carry no serial the app relies on: the device is kept as found. */
    private fun HubDevice.convertToHubDevice(): HubDevice = HubDevice(ip, port, ssid, serial)

    // User address 1 for the admin wizard, 255 for any other mode
    private fun selectUserAddress(connectionMode: ConnectionMode) =
        if (connectionMode == ConnectionMode.WIZARD_ADMIN) 1 else 255
}
