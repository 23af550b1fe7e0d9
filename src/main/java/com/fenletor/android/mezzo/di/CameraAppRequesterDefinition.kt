/*
 * Supplies a CameraAppRequester to Koin as a definition function. The requester takes no
 * constructor arguments, so nothing is read from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.CameraAppRequester
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CameraAppRequesterDefinition : Function2<Scope, ParametersHolder, CameraAppRequester> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CameraAppRequester {
        return CameraAppRequester()
    }
}
