/*
 * Constructs a SyncAllApiRequester for Koin with a no-argument constructor, leaving both the scope
 * and parameters unused.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.SyncAllApiRequester

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SyncAllApiRequesterFactory :
    Function2<Scope, ParametersHolder, SyncAllApiRequester> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = SyncAllApiRequester()
}
