package com.fenletor.android.mezzo.scenes.model.storage

import com.fenletor.android.mezzo.api.model.SphereUser

/** The stored SphereUsers of the current hub. */
interface SphereUserStorage {
    suspend fun fetchAllForCurrentMezzo(): List<SphereUser>
}
