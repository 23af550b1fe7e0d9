package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.feature.timers.storage.TimerStorage
import com.fenletor.android.mezzo.feature.timers.storage.TimerStorageImpl
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch.ZWaveSetColorMainFragment
import com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch.ZWaveSetColourPredefinedFragment
import com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch.ZWaveSetColourRgbFragment
import com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch.ZWaveSetColourWhiteFragment
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColorMainViewModel
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColourPredefinedViewModel
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColourRgbViewModel
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColourWhiteViewModel
import com.fenletor.android.mezzo.scenes.model.db.IScenesDB
import com.fenletor.android.mezzo.scenes.model.db.ScenesDB
import com.fenletor.android.mezzo.timers.model.api.ITimersApi
import com.fenletor.android.mezzo.timers.model.api.TimersApi
import com.fenletor.android.mezzo.timers.model.db.ITimersDB
import com.fenletor.android.mezzo.timers.model.db.TimersDB
import com.fenletor.android.mezzo.timers.model.repository.TimersRepository
import com.fenletor.android.mezzo.timers.screen.edit.EditTimerFragment
import com.fenletor.android.mezzo.timers.screen.edit.EditTimerPresenter
import com.fenletor.android.mezzo.timers.screen.list.TimersFragment
import com.fenletor.android.mezzo.timers.screen.list.TimersPresenter
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.bind
import org.koin.dsl.module

// Koin modules for the timers and colour switch screens.
object KoinDi {
    private val timers = module {

        // Factories build a new instance on every injection, so nothing here is shared between
        // consumers.
        factoryOf(::TimerStorageImpl) bind TimerStorage::class
        factoryOf(::TimersDB) bind ITimersDB::class
        factoryOf(::ScenesDB) bind IScenesDB::class
        factoryOf(::TimersApi) bind ITimersApi::class
        factoryOf(::TimersRepository)
        //fragment presenter
        scope<TimersFragment> {
            // One presenter per TimersFragment scope, reused until that scope closes.
            scopedOf(::TimersPresenter)
        }

        scope<EditTimerFragment> {
            // The timer id must be passed as a parameter on each request, and each request builds
            // a new presenter.
            factory { (id: Int) -> EditTimerPresenter(id, get()) }
        }
    }

    private val colorSwitch = module {

        scope<ZWaveSetColourWhiteFragment> {
            // Each fragment scope gets its own use case, shared within that scope but never across
            // fragments.
            scopedOf(::ZWaveSetColourUseCase)

            // Parameters are matched by position, so callers must pass the id before the white
            // flag.
            factory { (id: Long, white: Boolean) ->
                ZWaveSetColourWhiteViewModel(
                    id,
                    white,
                    get(),
                    get(),
                    get()
                )
            }
        }
        scope<ZWaveSetColorMainFragment> {
            scopedOf(::ZWaveSetColourUseCase)
            // A factory gives a new view model on every request, each with the id passed that
            // time.
            factory { (id: Long) ->
                ZWaveSetColorMainViewModel(id, get(), get(), get())
            }
        }

        scope<ZWaveSetColourPredefinedFragment> {
            scopedOf(::ZWaveSetColourUseCase)
            // Being scoped, this view model is built once per fragment scope, so the id from the
            // first request is kept and later ids are ignored until the scope closes.
            scoped { (id: Long) ->
                val cd = get<CoroutineDispatcher>()
                val cddc = get<ZWaveDeviceDatabase>()
                val zwscuc = get<ZWaveSetColourUseCase>()
                ZWaveSetColourPredefinedViewModel(
                    id,
                    cd,
                    zwscuc,
                    cddc
                )
            }
        }
        scope<ZWaveSetColourRgbFragment> {
            scopedOf(::ZWaveSetColourUseCase)
            // As above, the first id requested in this fragment scope is the one this view model
            // keeps.
            scoped { (id: Long) ->
                val cd = get<CoroutineDispatcher>()
                val cddc = get<ZWaveDeviceDatabase>()
                val zwscuc = get<ZWaveSetColourUseCase>()
                ZWaveSetColourRgbViewModel(
                    id,
                    cd,
                    zwscuc,
                    cddc
                )
            }
        }

    }
}
