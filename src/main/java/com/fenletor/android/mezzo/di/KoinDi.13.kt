package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabaseImpl
import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorageImpl
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorageImpl
import com.fenletor.android.mezzo.mvi.useCase.RefreshSoundSettingsUseCase
import com.fenletor.android.mezzo.mvi.useCase.reboot.RebootUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.ScenesSortingFragment
import com.fenletor.android.mezzo.mvi.viewModel.RebootDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ScenesSortingViewModel
import com.fenletor.android.mezzo.mvi.viewModel.SoundSettingsViewModel
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneActionUseCase
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneListFragment
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneListViewModel
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneRepository
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.RebootDeviceFragment
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.SoundSettingsFragment
import com.fenletor.android.mezzo.scenes.model.storage.WebActionStorage
import com.fenletor.android.mezzo.scenes.model.storage.WebActionStorageImpl
import com.fenletor.android.mezzo.scenes.shared.SceneDescriptionBuilder
import com.fenletor.android.mezzo.scenes.shared.SceneDescriptionBuilderImpl
import com.fenletor.android.mezzo.scenes.shared.SceneEntityProvider
import com.fenletor.android.mezzo.scenes.sorting.useCase.ScenesSortingUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin dependency modules for scenes, reboot, sound settings and rooms/groups storage.
 */
object KoinDi {

    private val scenes = module {
        // factoryOf makes a new instance on every lookup, so callers never share a
        // SceneDatabaseImpl or WebActionStorageImpl.
        factoryOf(::SceneDatabaseImpl) bind SceneDatabase::class
        factoryOf(::WebActionStorageImpl) bind WebActionStorage::class
        // Everything scoped here exists once per ScenesSortingFragment scope and is dropped when
        // that scope closes, so it can only be resolved from that fragment's scope, not the root.
        scope<ScenesSortingFragment> {
            scopedOf(::ScenesSortingUseCase)
            viewModelOf(::ScenesSortingViewModel)
        }
        // SceneRepository, SceneActionUseCase and the view model share one SceneEntityProvider and
        // one description builder per SceneListFragment scope.
        scope<SceneListFragment> {
            scopedOf(::SceneEntityProvider)
            scopedOf(::SceneDescriptionBuilderImpl) bind SceneDescriptionBuilder::class
            scopedOf(::SceneRepository)
            scopedOf(::SceneActionUseCase)
            viewModelOf(::SceneListViewModel)
        }
    }

    private val rebootModule = module {
        scope<RebootDeviceFragment> {
            // Built with explicit get calls. CoroutineDispatcher, IPoSocketRequester and
            // HubProvider are not declared in this object, so another loaded module must provide
            // them or resolution fails at runtime.
            scoped {
                RebootUseCase(
                    get<CoroutineDispatcher>(),
                    get<IPoSocketRequester>(),
                    get<HubProvider>()
                )
            }
            viewModelOf(::RebootDeviceViewModel)
        }
    }

    private val soundSettingsModule = module {
        scope<SoundSettingsFragment> {
            viewModelOf(::SoundSettingsViewModel)
            scoped {
                RefreshSoundSettingsUseCase(
                    get<IPoSocketRequester>()
                )
            }
        }
    }

    private val roomsGroupsModule = module {
        // Also factories: each lookup returns a fresh storage object.
        factoryOf(::RoomStorageImpl) bind RoomStorage::class
        factoryOf(::GroupStorageImpl) bind GroupStorage::class
    }
}
