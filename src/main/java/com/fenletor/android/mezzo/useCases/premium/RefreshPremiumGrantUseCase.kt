package com.fenletor.android.mezzo.useCases.premium

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.db.provider.abstraction.PremiumGrantDatabase
import com.fenletor.android.mezzo.db.provider.abstraction.saveOrDeletePremiumGrant

/**
 * Fetches the unit device overview via [apiRequester] and saves or deletes the local
 * premium grant according to it.
 */
class RefreshPremiumGrantUseCase(
    private val apiRequester: IUnitDeviceApiRequester,
    private val database: PremiumGrantDatabase
) {
    fun refreshPremiumGrant() {
        val overview = apiRequester.getUnitDevicesOverview()
        // The save runs only after the fetch returns, so a throwing request leaves the stored
        // grant unchanged.
        database.saveOrDeletePremiumGrant(overview.toPremiumGrant())
    }
}
