/*
 * Hands Koin a new SceneApiRequester on each invocation, taking no dependencies from the scope and
 * ignoring passed parameters.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.scene.SceneApiRequester

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SceneApiRequesterFactory :
    Function2<Scope, ParametersHolder, SceneApiRequester> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = SceneApiRequester()
}
