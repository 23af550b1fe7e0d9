/*
 * Supplies Koin with a DaylightTimeSavingsApiRequester through a Function2 over Scope and
 * ParametersHolder; each invoke constructs a fresh instance and ignores the parameters.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.DaylightTimeSavingsApiRequester

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DaylightTimeSavingsApiRequesterFactory :
    Function2<Scope, ParametersHolder, DaylightTimeSavingsApiRequester> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = DaylightTimeSavingsApiRequester()
}
