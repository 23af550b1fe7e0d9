/*
 * Keeps the current hub's error list as one program option string and turns changes to that row
 * into a flow of errors through FetchErrorsCollector.
 */
package com.fenletor.android.mezzo.feature.programOptions

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.ProgramOption
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.programOptions.data.dataSource.local.ProgramOptionsStorage
import com.fenletor.mezzo.programOptions.domain.model.MezzoError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption as HubOption

/**
 * The hub errors are kept as the current hub's error-codes program option: the two-character codes
 * one after another.
 */
class ProgramOptionsStorageImpl(private val hubProvider: HubProvider) : ProgramOptionsStorage {

    /**
     * A getter, so the option number is read on each use.
     */
    private val key get() = HubOption.MezzoErrors.poNumber

    override fun fetchErrors(): Flow<List<MezzoError>> = flow {
        // Wrapping this in flow{} means the hub id is looked up when collection starts, not when
        // fetchErrors is called.
        DatabaseObserver.observeEntity(
            ProgramOption::class.java,
            MezzoContentProvider.CONTENT_URI_PROGRAM_OPTIONS,
            selection = "mezzo_id = ? AND key = ?",
            selectionArgs = arrayOf(hubProvider.requireHub().id.toString(), key.toString())
        ).collect(FetchErrorsCollector(this))
    }

    override suspend fun putErrors(errors: List<MezzoError>) {
        // Codes are joined with no separator, so the codes "A1" and "B2" are stored as "A1B2".
        ProgramOption.set(key, errors.joinToString("") { it.code })
    }
}
