/*
 * Storage contract for the premium grant: observe it as a flow, read it once, save it, or delete
 * it.
 */
package com.fenletor.android.mezzo.db.provider.abstraction

import com.fenletor.android.mezzo.model.PremiumGrantDb

import kotlinx.coroutines.flow.Flow

interface PremiumGrantDatabase {
    val premiumGrantFlow: Flow<PremiumGrantDb?>
    fun getPremiumGrant(): PremiumGrantDb?
    fun savePremiumGrant(grant: PremiumGrantDb)
    fun deletePremiumGrant()
}
