/*
 * Lets Koin create a ScenesDB; its constructor takes no arguments, so nothing is resolved from the
 * scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.scenes.model.db.ScenesDB
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScenesDbFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return ScenesDB()
    }
}
