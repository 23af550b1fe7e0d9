/*
 * Gives Koin a TimeApiRequester built without dependencies; the Scope and ParametersHolder
 * arguments only satisfy the definition signature.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.TimeApiRequester

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TimeApiRequesterFactory :
    Function2<Scope, ParametersHolder, TimeApiRequester> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = TimeApiRequester()
}
