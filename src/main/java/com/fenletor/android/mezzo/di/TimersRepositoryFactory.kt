/*
 * Builds the TimersRepository from the timers API, the timers database and the scenes database,
 * all resolved through their interfaces from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.scenes.model.db.IScenesDB
import com.fenletor.android.mezzo.timers.model.api.ITimersApi
import com.fenletor.android.mezzo.timers.model.db.ITimersDB
import com.fenletor.android.mezzo.timers.model.repository.TimersRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TimersRepositoryFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // model
        val api: ITimersApi = p1.get()
        val db: ITimersDB = p1.get()
        // Timers also need the scenes database here, so a scenes definition must be registered for
        // this lookup to succeed.
        val scenesDb: IScenesDB = p1.get()
        return TimersRepository(api,db,scenesDb)
    }
}
