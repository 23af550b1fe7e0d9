package com.fenletor.android.mezzo.sync.useCases

import com.fenletor.android.mezzo.api.requester.virtual.switches.IVirtualSwitchesSocketRequester

/** Reads the hub's virtual switches; the requester stores them. */
class VirtualSwitchesSyncUseCaseImpl(
    private val socketRequester: IVirtualSwitchesSocketRequester
) : VirtualSwitchesSyncUseCase {
    override fun syncVirtualSwitches() = socketRequester.syncVirtualSwitches()
}
