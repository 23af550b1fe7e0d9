package com.fenletor.mezzo.programOptions.data.dataSource.remote

import com.fenletor.mezzo.programOptions.domain.model.MezzoError

/** Reads the hub's current hardware errors. */
interface ProgramOptionsApi {
    suspend fun getMezzoErrors(): List<MezzoError>
}
