package com.fenletor.android.mezzo.di

import com.ness.programoptions.domain.ProgramOptionDeviceTransport
import com.ness.programoptions.factory.InMemoryProgramCollectionCache
import com.ness.programoptions.factory.ProgramCollectionCache
import com.ness.programoptions.factory.ProgramCollectionRepository
import com.ness.programoptions.factory.ProgramCollectionsApi
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.requester.programOptions.MezzoProgramOptionDeviceTransport
import com.fenletor.android.mezzo.mvi.view.fragments.menu.security.SecurityMenuFragment
import com.fenletor.android.mezzo.mvi.view.fragments.menu.security.ZonesPanelFragment
import com.fenletor.android.mezzo.mvi.viewModel.menu.SecurityMenuViewModel
import com.fenletor.android.mezzo.mvi.viewModel.menu.ZonesPanelViewModel
import com.fenletor.android.mezzo.mvp.model.security.SecurityKeypadUseCase
import com.fenletor.android.mezzo.mvp.view.fragment.SecurityTabFragment
import com.fenletor.android.mezzo.programOptions.AlarmReportingViewModel
import com.fenletor.android.mezzo.programOptions.MezzoProgramOptionsConnectionMonitor
import com.fenletor.android.mezzo.programOptions.NativeProgramOptionsFragment
import com.fenletor.android.mezzo.programOptions.ProgramOptionsCollectionResolver
import com.fenletor.android.mezzo.programOptions.ProgramOptionsConnectionMonitor
import com.fenletor.android.mezzo.programOptions.ProgramOptionsFactoryHttpClient
import com.fenletor.android.mezzo.programOptions.ProgramOptionsRepository
import com.fenletor.android.mezzo.programOptions.ProgramOptionsScreenType
import com.fenletor.android.mezzo.programOptions.ProgramOptionsViewModel
import com.fenletor.android.mezzo.programOptions.SecurityRulesViewModel
import com.fenletor.android.mezzo.programOptions.TakeOnBoardSettingsViewModel
import com.fenletor.android.mezzo.useCases.UpdateZonesNumberUseCase
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

object KoinDi {

    /**
     * Scoped definitions are tied to the owning fragment's scope and are released when that scope
     * closes.
     */
    private val securityModule = module {
        scope<SecurityMenuFragment> {
            // Each fragment scope gets its own use case instance. It is not shared with
            // ZonesPanelFragment.
            scopedOf(::UpdateZonesNumberUseCase)
            viewModelOf(::SecurityMenuViewModel)
        }
        scope<ZonesPanelFragment> {
            scopedOf(::UpdateZonesNumberUseCase)
            viewModelOf(::ZonesPanelViewModel)
        }
        scope<NativeProgramOptionsFragment> {
            // Registered as a scope callback, so the client is notified when this fragment's scope
            // closes.
            scoped { ProgramOptionsFactoryHttpClient().also { registerCallback(it) } }
            // Lives only as long as the fragment scope, so each new scope starts with an empty
            // cache.
            scoped<ProgramCollectionCache> { InMemoryProgramCollectionCache() }
            scoped {
                // Built on the scoped HTTP client's underlying client, so the API shares its
                // lifetime.
                ProgramCollectionsApi(
                    client = get<ProgramOptionsFactoryHttpClient>().client,
                    baseUrl = "https://factory-api.example/",
                    authScheme = "Token",
                    tokenProvider = { null as String? },
                )
            }
            scoped {
                ProgramCollectionRepository(
                    api = get(),
                    cache = get(),
                    tokenProvider = { null as String? },
                    panelIdProvider = { null as String? },
                )
            }
            // ClientProvider is resolved from outside this scope. The transport and the connection
            // monitor both wrap it.
            scoped<ProgramOptionDeviceTransport> {
                MezzoProgramOptionDeviceTransport(get<ClientProvider>())
            }
            scopedOf(::ProgramOptionsCollectionResolver)
            // Scoped, so one repository exists per fragment scope. Koin applies the screenType
            // only on the first resolution, and later gets in the same scope return that instance.
            scoped { (screenType: ProgramOptionsScreenType) ->
                ProgramOptionsRepository(
                    screenType = screenType,
                    collectionResolver = get(),
                    collectionRepository = get(),
                    transport = get(),
                    database = get(),
                )
            }
            scoped<ProgramOptionsConnectionMonitor> {
                MezzoProgramOptionsConnectionMonitor(get<ClientProvider>())
            }
            // A factory, so every resolution builds a new view model. The when covers every
            // ProgramOptionsScreenType, so adding a type needs a branch here.
            factory<ProgramOptionsViewModel> { (screenType: ProgramOptionsScreenType) ->
                val repository = get<ProgramOptionsRepository> { parametersOf(screenType) }
                when (screenType) {
                    ProgramOptionsScreenType.ALARM_REPORTING -> AlarmReportingViewModel(
                        repository = repository,
                        dispatcher = get(),
                        connectionMonitor = get(),
                    )

                    ProgramOptionsScreenType.SECURITY_RULES -> SecurityRulesViewModel(
                        repository = repository,
                        dispatcher = get(),
                        connectionMonitor = get(),
                    )

                    ProgramOptionsScreenType.TAKE_ON_BOARD_SETTINGS -> TakeOnBoardSettingsViewModel(
                        repository = repository,
                        dispatcher = get(),
                        connectionMonitor = get(),
                    )
                }
            }
        }
        scope<SecurityTabFragment> {
            scopedOf(::SecurityKeypadUseCase)
        }
    }

}
