/*
 * Creates a TwrProvider for Koin with no constructor arguments, ignoring the supplied scope and
 * parameters entirely.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.TwrProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TwrProviderFactory :
    Function2<Scope, ParametersHolder, TwrProvider> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = TwrProvider()
}
