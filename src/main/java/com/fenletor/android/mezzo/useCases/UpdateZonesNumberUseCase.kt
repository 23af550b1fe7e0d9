package com.fenletor.android.mezzo.useCases

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption

/**
 * Reads and writes the hub's number of zones (program option 1375, two digits) and asks the cloud
 * for a full sync once it changed. Every call blocks on the hub socket or the cloud.
 */
class UpdateZonesNumberUseCase(
    private val poRequester: IPoSocketRequester,
    private val unitDeviceApiRequester: IUnitDeviceApiRequester,
) {

    /** Writes [number] (hub form, e.g. "08") to the hub and stores what the hub answered. */
    fun setNumberOfZones(number: String) {
        poRequester.setPo(ProgramOption.ZonesNumber, number).saveValue()
    }

    /** Reads the number from the hub, stores it and returns it in the hub form. */
    fun refreshZonesNumber(): String = poRequester.getPo(ProgramOption.ZonesNumber).saveValue().value

    fun getNumberOfZones() {
        refreshZonesNumber()
    }

    /** The zones changed on the hub, so the cloud must pull the hub's data again. */
    fun sentFullSyncIsRequiredRequest() {
        unitDeviceApiRequester.sentFullSyncIsRequiredRequest()
    }
}
