/*
 * Reads the stored premium grant from PremiumGrantDatabase, either as a Flow for collecting
 * updates or as one direct read; both may yield null.
 */
package com.fenletor.android.mezzo.useCases.premium

import com.fenletor.android.mezzo.db.provider.abstraction.PremiumGrantDatabase
import com.fenletor.android.mezzo.model.PremiumGrantDb
import kotlinx.coroutines.flow.Flow

class GetPremiumGrantUseCase(
    private val database: PremiumGrantDatabase
) {
    val premiumGrantFlow: Flow<PremiumGrantDb?>
        get() = database.premiumGrantFlow

    fun getPremiumGrant(): PremiumGrantDb? = database.getPremiumGrant()
}
