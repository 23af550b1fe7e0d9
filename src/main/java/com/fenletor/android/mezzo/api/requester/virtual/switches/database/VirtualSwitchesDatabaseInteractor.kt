/*
 * Implements persistence by handing work to VirtualSwitch itself: saveSwitch calls the switch's
 * own updateDb and returns the same instance, and deleteAllSwitches calls VirtualSwitch.deleteAll
 * with the id.
 */
package com.fenletor.android.mezzo.api.requester.virtual.switches.database

import com.fenletor.android.mezzo.model.VirtualSwitch

class VirtualSwitchesDatabaseInteractor : IVirtualSwitchesDatabaseInteractor {
    override fun saveSwitch(vs: VirtualSwitch): VirtualSwitch {
        vs.updateDb()
        return vs
    }

    override fun deleteAllSwitches(mezzoId: Int) {
        VirtualSwitch.deleteAll(mezzoId)
    }
}
