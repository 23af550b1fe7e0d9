/*
 * Writes one program option value for the current hub, updating its stored row or creating one
 * when none exists yet.
 */
package com.fenletor.android.mezzo.db.provider.implementation

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.provider.abstraction.ProgramOptionDatabase
import com.fenletor.android.mezzo.model.ProgramOption
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

class ProgramOptionDatabaseImpl(private val hubProvider: HubProvider) : ProgramOptionDatabase {
    override fun setPo(number: Int, value: String) {
        val hubId = hubProvider.requireHub().id
        // Matches on hub id and option number; when no row matches, a fresh ProgramOption for that
        // pair is used, so one call covers both insert and update.
        val option = cupboard.query(MezzoContentProvider.CONTENT_URI_PROGRAM_OPTIONS, ProgramOption::class.java)
            .withSelection("mezzo_id = ? AND key = ?", hubId.toString(), number.toString())
            .get() ?: ProgramOption(hubId, number)
        option.value = value
        option.updateDb()
    }
}
