package com.fenletor.mezzo.programOptions.data.dataSource.local

import com.fenletor.mezzo.programOptions.domain.model.MezzoError
import kotlinx.coroutines.flow.Flow

/** The hub errors last read, kept on the phone. */
interface ProgramOptionsStorage {
    fun fetchErrors(): Flow<List<MezzoError>>
    suspend fun putErrors(errors: List<MezzoError>)
}
