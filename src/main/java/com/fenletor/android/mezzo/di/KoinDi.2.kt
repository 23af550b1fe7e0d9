package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.configuration.EndpointsInteractor
import com.fenletor.android.mezzo.configuration.EndpointsRepository
import com.fenletor.android.mezzo.configuration.ICloudConfigurationProvider
import com.fenletor.android.mezzo.configuration.IConfigurationProvider
import com.fenletor.android.mezzo.configuration.getConfigurationProvider
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.configuration.IEndpointsRepository
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelperImpl
import com.fenletor.android.mezzo.feature.appConfig.storage.AppConfigDatabase
import com.fenletor.android.mezzo.feature.appConfig.storage.AppConfigDatabaseImpl
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.feature.appConfig.useCases.RefreshAppConfigUseCase
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.AddTrustedWifiUseCase
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.DeleteTrustedWifiUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.TrustedWifiListFragment
import com.fenletor.android.mezzo.mvi.viewModel.TrustedWifiListViewModel
import com.fenletor.android.mezzo.mvp.model.endpoints.api.EndpointsApi
import com.fenletor.android.mezzo.mvp.model.endpoints.api.IEndpointsApi
import com.fenletor.android.mezzo.mvp.model.trustedwifi.api.ITrustedWifiApi
import com.fenletor.android.mezzo.mvp.model.trustedwifi.api.TrustedWifiApi
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.TrustedWifiInteractor
import com.fenletor.android.mezzo.mvp.model.trustedwifi.repository.ITrustedWifiRepository
import com.fenletor.android.mezzo.mvp.model.trustedwifi.repository.TrustedWifiRepository
import com.fenletor.android.mezzo.utils.ITrustedWifiManager
import com.fenletor.android.mezzo.utils.TrustedWifiManager

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

/**
 * Koin module definitions for app configuration, endpoints and trusted Wi-Fi.
 */
object KoinDi {

    private val appConfigModule = module {
        // A factory builds a new helper on every injection. Each get() is resolved by the
        // constructor's parameter type, so every such type needs a definition in a loaded module.
        factory<AppConfigStateHelper> { AppConfigStateHelperImpl(get(), get()) }
        factoryOf(::GetAppConfigUseCase)
        factoryOf(::RefreshAppConfigUseCase)
        single<IConfigurationProvider> { getConfigurationProvider() }
        // getCloudConfiguration() runs once, on first request, and its result is reused for the
        // whole Koin lifetime, even if the provider would later return something else.
        single<ICloudConfigurationProvider> { get<IConfigurationProvider>().getCloudConfiguration() }
        factory<AppConfigDatabase> { AppConfigDatabaseImpl(get()) }
    }

    private val endpointsModule = module {
        factory<IEndpointsApi> { EndpointsApi() }
        // One repository instance is shared by every interactor, while the API and interactor
        // below are rebuilt on each injection.
        single<IEndpointsRepository> { EndpointsRepository() }
        factory<IEndpointsInteractor> { EndpointsInteractor(get(), get()) }
    }

    private val trustedWifiModule = module {
        single<ITrustedWifiApi> { TrustedWifiApi() }
        single<ITrustedWifiRepository> { TrustedWifiRepository(get()) }
        // All singletons here live until Koin stops, so the interactor keeps the same API and
        // repository instances.
        single<ITrustedWifiInteractor> { TrustedWifiInteractor(get(), get(), get()) }
        single<ITrustedWifiManager> { TrustedWifiManager(get()) }
        // Definitions bound to the lifetime of the trusted Wi-Fi list screen
        scope<TrustedWifiListFragment> {
            viewModelOf(::TrustedWifiListViewModel)
            // Created once per fragment scope and dropped when that scope closes. Resolving these
            // outside the fragment's scope fails.
            scopedOf(::AddTrustedWifiUseCase)
            scopedOf(::DeleteTrustedWifiUseCase)
        }
    }
}
