/*
 * Builds the timers list presenter from access politics, the timers repository and the hub
 * provider, each resolved from the Koin scope by type.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.access.roles.IAccessPolitics
import com.fenletor.android.mezzo.timers.model.repository.TimersRepository
import com.fenletor.android.mezzo.timers.screen.list.TimersPresenter
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TimersPresenterFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // politics | model | hubProvider
        val access: IAccessPolitics = p1.get()

        // model
        val repository: TimersRepository = p1.get()
        val hubProvider: HubProvider = p1.get()

        // TimersRepository is requested as the concrete class, so a definition registered only
        // under some interface type would not satisfy this lookup.
        return TimersPresenter(access, repository, hubProvider)
    }
}
