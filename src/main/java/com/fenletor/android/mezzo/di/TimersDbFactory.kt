/*
 * Lets Koin create a TimersDB with no constructor arguments, so no dependencies are looked up from
 * the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.timers.model.db.TimersDB
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TimersDbFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return TimersDB()
    }
}
