package com.fenletor.android.mezzo.api.requester.virtual.switches

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.basic.ICoreRequester
import com.fenletor.android.mezzo.api.requester.basic.ResultError
import com.fenletor.android.mezzo.api.requester.basic.ResultSuccess
import com.fenletor.android.mezzo.api.requester.virtual.switches.core.IVirtualSwitchesCoreInteractor
import com.fenletor.android.mezzo.api.requester.virtual.switches.database.IVirtualSwitchesDatabase
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo_core.model.MezzoVirtualSwitch
import com.fenletor.mezzo_core.response.FailResponse
import com.fenletor.mezzo_core.response.SuccessResponse

class VirtualSwitchesSocketRequester(
    private val databaseInteractor: IVirtualSwitchesDatabase,
    private val coreInteractor: IVirtualSwitchesCoreInteractor,
    private val coreRequester: ICoreRequester,
    private val hubProvider: HubProvider
) : IVirtualSwitchesSocketRequester, ILoggable {

    /**
     * The core encodes switch state as 1 for on and 0 for off, while the app stores isOff, so the
     * flag is inverted in both directions.
     */
    companion object {
        private const val ON = 1
        private const val OFF = 0
    }

    override fun setVirtualSwitch(switchNumber: Int, isOff: Boolean) {
        coreRequester.request(UserActivityType.SET_VIRTUAL_SWITCH, {
            coreInteractor.setVirtualSwitch(
                it,
                switchNumber,
                if (!isOff) ON else OFF
            )
        })
        // The local state is written only after coreRequester.request has returned.
        databaseInteractor.setSwitchState(switchNumber, isOff)
    }

    private fun getVirtualSwitches(hubId: Int?): List<VirtualSwitch> {
        val switches: List<MezzoVirtualSwitch> = coreRequester.request(
            UserActivityType.GET_VIRTUAL_SWITCHES, {
                coreInteractor.getVirtualSwitchesWithQuantity(
                    it,
                    if (hubProvider.requireHub().type.isNessCentralOrNessCentralGen2()) 1 else 2
                )
            }, {
                when (it) {
                    is FailResponse -> ResultError(it.errorCode)
                    is SuccessResponse -> ResultSuccess(it.switches)
                }
            }
        )
        // The switches are built for the hub id given by the caller. Without one, the fetched
        // switches are dropped and an empty list is returned.
        return if (hubId == null) {
            log("Can't sync Virtual Switches. Current Hub is missing")
            emptyList()
        } else {
            switches.map { (number, value) ->
                val isOff = when (value) {
                    // Any value other than 0 or 1 throws here and aborts the whole sync.
                    OFF -> true
                    ON -> false
                    else -> throw IllegalStateException("'value' can either be $OFF or $ON. Current value: $value")
                }
                VirtualSwitch(hubId, number, isOff)
            }
        }
    }

    override fun syncVirtualSwitches(): List<VirtualSwitch> {
        val hubIdBefore = hubProvider.hub?.id?.toInt()
        val virtualSwitches = getVirtualSwitches(hubIdBefore)
        // The switches are built for the hub id read before the fetch, and stored only if the hub
        // id read again still matches. Each switch is saved, then deleteAllSwitches gets the hub
        // id and the numbers just saved; this still happens when the list is empty.
        hubProvider.hub?.id?.toInt()?.takeIf { it == hubIdBefore }?.let { hubId ->
            virtualSwitches.forEach { databaseInteractor.saveSwitch(it) }
            databaseInteractor.deleteAllSwitches(hubId, virtualSwitches.map { it.number })
        }

        return virtualSwitches
    }

}
