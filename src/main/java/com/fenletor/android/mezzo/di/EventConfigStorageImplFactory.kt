/*
 * Creates an EventConfigStorageImpl for Koin with no scope lookups; the Scope and ParametersHolder
 * arguments are there only to fit Koin's definition type.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.events.storage.EventConfigStorageImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EventConfigStorageImplFactory :
    Function2<Scope, ParametersHolder, EventConfigStorageImpl> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = EventConfigStorageImpl()
}
