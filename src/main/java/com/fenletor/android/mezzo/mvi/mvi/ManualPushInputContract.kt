package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.model.Mezzo

sealed interface ManualPushInputAction {
    /** A push as the cloud would send it: [code] names the push type, [service] the hub serial. */
    class ProcessPush(
        val code: String,
        val id: String,
        val isSilent: Boolean,
        val packet: String,
        val service: String,
    ) : ManualPushInputAction

    /** A hub Z-Wave event packet in hex. */
    class ProcessZWaveEvent(val eventPackage: String) : ManualPushInputAction
}

sealed interface ManualPushInputEffect {
    object Dissmiss : ManualPushInputEffect
    class ShowToast(val message: String) : ManualPushInputEffect
}

data class ManualPushInputState(val hubList: List<Mezzo>)
