/*
 * Saves a non-null grant in its database form; a null grant deletes the stored one.
 */
package com.fenletor.android.mezzo.db.provider.abstraction

import com.fenletor.android.mezzo.model.PremiumGrant

fun PremiumGrantDatabase.saveOrDeletePremiumGrant(grant: PremiumGrant?) {
    if (grant != null) {
        savePremiumGrant(grant.toDbPremiumGrant())
    } else {
        deletePremiumGrant()
    }
}
