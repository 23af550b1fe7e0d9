package com.fenletor.android.mezzo.feature.timers.storage

import com.fenletor.android.mezzo.model.Timer

/** The stored Timers of the current hub. */
interface TimerStorage {
    suspend fun fetchAllForCurrentMezzo(): List<Timer>
}
