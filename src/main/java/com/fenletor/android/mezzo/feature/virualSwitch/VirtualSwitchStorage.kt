package com.fenletor.android.mezzo.feature.virualSwitch

import com.fenletor.android.mezzo.model.VirtualSwitch

/** The stored VirtualSwitchs of the current hub. */
interface VirtualSwitchStorage {
    suspend fun fetchAllForCurrentMezzo(): List<VirtualSwitch>
}
