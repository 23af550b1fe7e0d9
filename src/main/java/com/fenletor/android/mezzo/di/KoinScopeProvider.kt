/*
 * Exposes the Koin container under the JVM getter name koin, and resolves a WizardInteractor from
 * it on each access.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.mezzo.wizard.interactors.WizardInteractor

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

object KoinScopeProvider : KoinComponent {
    @get:JvmName("koin")
    val koin: Koin get() = getKoin()

    val wizardInteractor: WizardInteractor
        get() = getKoin().get()
}
