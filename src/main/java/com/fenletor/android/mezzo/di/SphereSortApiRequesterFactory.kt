/*
 * Produces a SphereSortApiRequester for Koin via the Function2 definition shape; the scope and
 * parameters are accepted but never read.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.SphereSortApiRequester

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SphereSortApiRequesterFactory :
    Function2<Scope, ParametersHolder, SphereSortApiRequester> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = SphereSortApiRequester()
}
