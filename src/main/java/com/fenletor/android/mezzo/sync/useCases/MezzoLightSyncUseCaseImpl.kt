/*
 * Reads the light setting by asking the program options requester for the PO8301 group and returns
 * whatever that call returns.
 */
package com.fenletor.android.mezzo.sync.useCases

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum

/** Reads the hub's light setting, which PO8301 carries. */
class MezzoLightSyncUseCaseImpl(private val poSocketRequester: IPoSocketRequester) : MezzoLightSyncUseCase {
    override fun syncMezzoLight() = poSocketRequester.getGroupPo(GroupProgramOptionsEnum.PO8301)
}
