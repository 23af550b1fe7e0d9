/*
 * Builds a FactoryApiRequester for Koin, resolving its single HubProvider from the scope; Koin
 * throws if no HubProvider definition can be found there.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.FactoryApiRequester
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FactoryApiRequesterFactory :
    Function2<Scope, ParametersHolder, FactoryApiRequester> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = FactoryApiRequester(p1.get<HubProvider>())
}
