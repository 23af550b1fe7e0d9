/*
 * Declares how virtual switches are persisted: saving one switch and deleting every switch for a
 * mezzo id.
 */
package com.fenletor.android.mezzo.api.requester.virtual.switches.database

import com.fenletor.android.mezzo.model.VirtualSwitch

interface IVirtualSwitchesDatabaseInteractor {

    fun deleteAllSwitches(mezzoId: Int)

    fun saveSwitch(vs: VirtualSwitch): VirtualSwitch

}
