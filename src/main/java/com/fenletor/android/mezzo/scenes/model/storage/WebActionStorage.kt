package com.fenletor.android.mezzo.scenes.model.storage

import com.fenletor.android.mezzo.model.WebAction

/** The stored WebActions of the current hub. */
interface WebActionStorage {
    suspend fun fetchAllForCurrentMezzo(): List<WebAction>
}
