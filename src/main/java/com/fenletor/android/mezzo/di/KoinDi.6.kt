package com.fenletor.android.mezzo.di

import androidx.work.WorkManager
import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.MobileDeviceApiRequester
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.feature.virualSwitch.VirtualSwitchStorage
import com.fenletor.android.mezzo.feature.virualSwitch.VirtualSwitchStorageImpl
import com.fenletor.android.mezzo.graphics.coil.ICoil
import com.fenletor.android.mezzo.mvi.view.fragments.MyHealthFragment
import com.fenletor.android.mezzo.mvi.view.fragments.home.HomeScreenFragment
import com.fenletor.android.mezzo.mvi.viewModel.MyHealthViewModel
import com.fenletor.android.mezzo.mvi.viewModel.home.HomeScreenViewModel
import com.fenletor.android.mezzo.mvp.model.auth.api.AuthApi
import com.fenletor.android.mezzo.mvp.model.auth.api.IAuthApi
import com.fenletor.android.mezzo.mvp.model.auth.api.IPushTokenApi
import com.fenletor.android.mezzo.mvp.model.auth.api.PushTokenApi
import com.fenletor.android.mezzo.mvp.model.auth.interactor.AuthInteractor
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.model.auth.repository.IKeyStore
import com.fenletor.android.mezzo.mvp.model.auth.repository.MezzoKeyStore
import com.fenletor.android.mezzo.mvp.model.contacts.repository.ContactsRepository
import com.fenletor.android.mezzo.mvp.model.contacts.repository.IContactsRepository
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.MezzoInteractor
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.IMezzoRepository
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.MezzoRepository
import com.fenletor.android.mezzo.mvp.presenter.ResetPasswordPresenter
import com.fenletor.android.mezzo.scenes.model.storage.SphereUserStorage
import com.fenletor.android.mezzo.scenes.model.storage.SphereUserStorageImpl
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

object KoinDi {

    private val mezzoModule = module {
        // Factory: every injection gets a new instance, so in-memory state is not shared between
        // holders.
        factoryOf(::SphereUserStorageImpl) bind SphereUserStorage::class
        factoryOf(::VirtualSwitchStorageImpl) bind VirtualSwitchStorage::class
        // Single: one instance for the whole Koin context.
        singleOf(::MezzoRepository) bind IMezzoRepository::class
        singleOf(::MezzoInteractor) bind IMezzoInteractor::class

        scope<HomeScreenFragment> {
            viewModelOf(::HomeScreenViewModel)
        }
        // The view model is resolved from the MyHealthFragment scope, so it can only be requested
        // from that fragment's scope.
        scope<MyHealthFragment> {
            // Each dependency is fetched by explicit type. Types not declared here must come from
            // another loaded module, or Koin throws when the view model is built.
            viewModel {
                MyHealthViewModel(
                    get<CoroutineDispatcher>(),
                    get<GetAppConfigUseCase>(),
                    get<AppConfigStateHelper>(),
                    get<UserProvider>(),
                    get<IContactsRepository>(),
                    get<WorkManager>(),
                    get<ICoil>(),
                    get<ICoreSocketRequester>()
                )
            }
        }
    }

    private val authModule = module {
        single<IAuthApi> { AuthApi() }
        factory<MobileDeviceApiRequester> { MobileDeviceApiRequester() }
        // Created once, so its dependency is resolved only at that first creation.
        single<IPushTokenApi> { PushTokenApi(get()) }
        single<IKeyStore> { MezzoKeyStore() }
        factoryOf(::ContactsRepository) bind IContactsRepository::class

        // Built fresh on each request, while the APIs, key store and interactor it receives are
        // shared singletons. The "CLEAR_AUTH_TOKENS_QUALIFIER" string must match the name the
        // token-clearing dependency is registered under, or resolution fails when this is created.
        factory<IAuthInteractor> {
            AuthInteractor(
                authApi = get(),
                pushTokenApi = get(),
                mezzoKeyStore = get(),
                clearTokens = get(named("CLEAR_AUTH_TOKENS_QUALIFIER")),
                refreshAppConfig = get(),
                mezzoInteractor = get(),
                refreshSphereUsersUseCase = get()
            )
        }
        factory { ResetPasswordPresenter(get()) }
    }
}
