/*
 * Assembles the home screen view model from twelve Koin bindings, which cover app config loading
 * and state, user and hub providers, the mezzo interactor, device and arm status use cases, the
 * client provider, program option and unit device requesters, and strings.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.viewModel.home.HomeScreenViewModel
import com.fenletor.android.mezzo.mvp.model.mezzo.GetArmStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.GetTWRDeviceStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Unlike the other factories here, the result type is ViewModel rather than Any, so a caller gets
 * a view model without casting.
 */
class HomeScreenViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Every dependency comes from the scope by type and none from params, so the view model cannot
     * be given per-screen arguments this way; the arguments follow the constructor's positional
     * order, which must be kept in step if it changes.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
        HomeScreenViewModel(
            scope.get<CoroutineDispatcher>(),
            scope.get<GetAppConfigUseCase>(),
            scope.get<AppConfigStateHelper>(),
            scope.get<UserProvider>(),
            scope.get<IMezzoInteractor>(),
            scope.get<GetTWRDeviceStatusUseCase>(),
            scope.get<GetArmStatusUseCase>(),
            scope.get<HubProvider>(),
            scope.get<ClientProvider>(),
            scope.get<IPoSocketRequester>(),
            scope.get<IUnitDeviceApiRequester>(),
            scope.get<StringProvider>()
        )
}
