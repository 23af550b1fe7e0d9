/*
 * Wraps an arm status as a non-event response, converting the core ArmStatus into the protocol
 * StatusType.
 */
package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.protocol.StatusType
import com.fenletor.mezzo_core.utils.ArmStatus

class ArmStatusResponse(val status: StatusType) :
        BaseNotEventResponse() {

    companion object {
        fun createInstance(status: ArmStatus): ArmStatusResponse {
            // Matches constants by name, and any name with no StatusType counterpart becomes
            // DISARMED.
            return ArmStatusResponse(StatusType.values().find { it.name == status.name }
                    ?: StatusType.DISARMED)
        }
    }
}
