/*
 * Creates the TimerStorageImpl for timers, handing it the CoroutineDispatcher resolved from the
 * Koin scope as its only dependency.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.timers.storage.TimerStorageImpl
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TimerStorageFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // dispatcher
        val dispatcher: CoroutineDispatcher = p1.get()
        return TimerStorageImpl(dispatcher)
    }
}
