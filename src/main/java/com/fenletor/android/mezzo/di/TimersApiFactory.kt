/*
 * Creates a TimersApi for Koin by wrapping the ITimersSocketRequester resolved from the scope;
 * which concrete requester is bound to that interface is decided by the registered definitions.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.timers.ITimersSocketRequester
import com.fenletor.android.mezzo.timers.model.api.TimersApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TimersApiFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // requester
        val requester: ITimersSocketRequester = p1.get()
        return TimersApi(requester)
    }
}
