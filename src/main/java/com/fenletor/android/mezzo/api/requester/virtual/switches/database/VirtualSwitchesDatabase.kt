/*
 * Stores virtual switches in the local database through cupboard and a database interactor,
 * finding single rows by hub id and switch number. Saving reuses an existing row's id, so a switch
 * is updated rather than duplicated. Bulk deletion keeps only the numbers passed in.
 */
package com.fenletor.android.mezzo.api.requester.virtual.switches.database

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

/** The current hub's virtual switches in the local database. */
interface IVirtualSwitchesDatabase {
    fun setSwitchState(number: Int, isOff: Boolean)

    fun saveSwitch(vs: VirtualSwitch): VirtualSwitch

    /** Deletes the hub's switches whose number is not in keep. */
    fun deleteAllSwitches(mezzoId: Int, keep: List<Int>)
}

class VirtualSwitchesDatabase(private val hubProvider: HubProvider) : IVirtualSwitchesDatabase {
    private val interactor = VirtualSwitchesDatabaseInteractor()

    override fun setSwitchState(number: Int, isOff: Boolean) {
        // Does nothing when there is no current hub or no stored row for that number.
        val hubId = hubProvider.hub?.id?.toInt() ?: return
        find(hubId, number)?.let { it.isOff = isOff; it.updateDb() }
    }

    /** Replaces the row of the same hub and number, if there is one. */
    override fun saveSwitch(vs: VirtualSwitch): VirtualSwitch {
        find(vs.mezzoId, vs.number)?.let { vs._id = it._id }
        return interactor.saveSwitch(vs)
    }

    override fun deleteAllSwitches(mezzoId: Int, keep: List<Int>) {
        // An empty keep list means every switch of the hub is deleted, which the interactor does
        // instead of the NOT IN query.
        if (keep.isEmpty()) return interactor.deleteAllSwitches(mezzoId)
        // One placeholder is built per kept number; for example, keep [1, 4] gives NOT IN (?, ?)
        // with the arguments mezzoId, 1, 4.
        cupboard.delete(
            MezzoContentProvider.CONTENT_URI_VIRTUAL_SWITCH,
            "mezzo_id = ? AND number NOT IN (${keep.joinToString { "?" }})",
            mezzoId.toString(), *keep.map { it.toString() }.toTypedArray()
        )
    }

    private fun find(mezzoId: Int, number: Int): VirtualSwitch? =
        cupboard.query(MezzoContentProvider.CONTENT_URI_VIRTUAL_SWITCH, VirtualSwitch::class.java)
            .withSelection("mezzo_id = ? AND number = ?", mezzoId.toString(), number.toString()).get()
}
