/*
 * Keeps the premium grant in the content provider's premium grant table; saving clears that table
 * before writing. The flow watches the table's URI on the injected dispatcher and emits its first
 * row or null.
 */
package com.fenletor.android.mezzo.db.provider.implementation

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.provider.abstraction.PremiumGrantDatabase
import com.fenletor.android.mezzo.mezzoContentResolver
import com.fenletor.android.mezzo.model.PremiumGrantDb
import com.fenletor.android.mezzo.utils.database.DatabaseObserver

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PremiumGrantDatabaseImpl(private val dispatcher: CoroutineDispatcher) : PremiumGrantDatabase {
    /**
     * Each read of this property builds a new flow, and an empty table maps to null.
     */
    override val premiumGrantFlow: Flow<PremiumGrantDb?> get() =
        DatabaseObserver.observeEntity(
            PremiumGrantDb::class.java,
            MezzoContentProvider.CONTENT_URI_PREMIUM_GRANT,
            dispatcher = dispatcher
        ).map { it.firstOrNull() }

    override fun getPremiumGrant(): PremiumGrantDb? {
        return cupboard
            .query(MezzoContentProvider.CONTENT_URI_PREMIUM_GRANT, PremiumGrantDb::class.java)
            .get()
    }

    override fun savePremiumGrant(grant: PremiumGrantDb) {
        // All rows are deleted first, so no older grant is left beside the new one for readers
        // that take the first row.
        mezzoContentResolver.delete(MezzoContentProvider.CONTENT_URI_PREMIUM_GRANT, null, null)
        grant.updateDb()
    }

    override fun deletePremiumGrant() {
        mezzoContentResolver.delete(MezzoContentProvider.CONTENT_URI_PREMIUM_GRANT, null, null)
    }
}
