/*
 * Assembles a WizardInteractorImpl by resolving eighteen collaborators from the Koin scope and
 * passing them in constructor order. They are the wizard repository and device connector, a date
 * helper, and socket requesters for program options, wireless and geolocation. Then come API
 * requesters for unit devices, Google, daylight saving time, unit users and unit connections, the
 * auth and trusted Wi-Fi interactors, the Mezzo repository, time and string providers, the app
 * config use case and the configuration provider. The ParametersHolder is never read, so the
 * interactor's inputs come from the scope alone. Arguments are evaluated left to right, so a
 * missing definition shows up as the first unresolved type in that list.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.connection.wizard.IWizardDeviceConnector
import com.fenletor.android.mezzo.api.requester.IDaylightTimeSavingsApiRequester
import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitConnectionApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitUserApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.configuration.IConfigurationProvider
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.helper.IDateHelper
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.IMezzoRepository
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.utils.time.TimeProvider
import com.fenletor.android.mezzo.wizard.WizardInteractorImpl
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.wizard.repositories.WizardRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Function2 over Scope and ParametersHolder matches the shape of a Koin definition lambda,
 * Scope.(ParametersHolder) -> T, because a receiver counts as the first parameter. The result is
 * typed Any, so the compiler does not check the created object against the type it is later
 * resolved as.
 */
class WizardInteractorSingleFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each scope.get throws when no definition exists for its type, so every one of these must be
     * registered before the first resolve. WizardRepository here comes from
     * com.fenletor.mezzo.wizard.repositories. That is a different type from the
     * com.fenletor.android.mezzo.wizard one used by the hub list use cases.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        WizardInteractorImpl(
            scope.get<WizardRepository>(),
            scope.get<IWizardDeviceConnector>(),
            scope.get<IDateHelper>(),
            scope.get<IPoSocketRequester>(),
            scope.get<IWirelessSocketRequester>(),
            scope.get<IGeolocationSocketRequester>(),
            scope.get<IUnitDeviceApiRequester>(),
            scope.get<IGoogleApiRequester>(),
            scope.get<IDaylightTimeSavingsApiRequester>(),
            scope.get<IUnitUserApiRequester>(),
            scope.get<IUnitConnectionApiRequester>(),
            scope.get<IAuthInteractor>(),
            scope.get<ITrustedWifiInteractor>(),
            scope.get<IMezzoRepository>(),
            scope.get<TimeProvider>(),
            scope.get<StringProvider>(),
            scope.get<GetAppConfigUseCase>(),
            scope.get<IConfigurationProvider>()
        )
}
