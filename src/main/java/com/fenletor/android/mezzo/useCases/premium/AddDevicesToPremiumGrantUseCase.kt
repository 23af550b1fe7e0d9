package com.fenletor.android.mezzo.useCases.premium

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IPremiumGrantApiRequester
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase

/**
 * Adds the selected devices to premium. The caller passes the local [Mezzo.id] of the
 * devices; they are mapped to serials before being sent.
 */
class AddDevicesToPremiumGrantUseCase(
    private val apiRequester: IPremiumGrantApiRequester,
    private val hubsDatabase: IMezzoDataBase
) {
    /**
     * Ids with no matching local hub are dropped. Duplicate ids send each serial once, and an
     * empty list still makes the request.
     */
    fun addDevicesToPremium(hubsId: List<Long>) {
        apiRequester.addDevicesToPremium(
            hubsDatabase
                .getHubList()
                                            .filter { hubsId.contains(it.id) }
                .map { it.serial })
    }
}
