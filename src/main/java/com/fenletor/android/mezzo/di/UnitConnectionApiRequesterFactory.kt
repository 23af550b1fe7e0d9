/*
 * Supplies a UnitConnectionApiRequester to Koin, constructed with no dependencies, so nothing is
 * resolved from the scope passed in.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.UnitConnectionApiRequester

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UnitConnectionApiRequesterFactory :
    Function2<Scope, ParametersHolder, UnitConnectionApiRequester> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = UnitConnectionApiRequester()
}
