/*
 * Returns a newly constructed ZwaveApiRequester on each Koin invocation; neither the scope nor the
 * parameter holder is consulted.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.ZwaveApiRequester

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ZwaveApiRequesterFactory :
    Function2<Scope, ParametersHolder, ZwaveApiRequester> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = ZwaveApiRequester()
}
