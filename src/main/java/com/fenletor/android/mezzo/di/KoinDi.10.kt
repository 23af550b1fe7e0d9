package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.DaylightTimeSavingsApiRequester
import com.fenletor.android.mezzo.api.requester.IDaylightTimeSavingsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.DevicesDatabaseApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.EventApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.FactoryApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.SphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.SyncAllApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.TimeApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UnitConnectionApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UnitUserApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UserRequestsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IDevicesDatabaseApi
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IEventApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IFactoryApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISyncAllApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ITimeApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitConnectionApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitUserApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUserRequestsApiRequester
import com.fenletor.android.mezzo.interactors.FirmwareUpgradeInteractorImpl
import com.fenletor.mezzo.firmwareUpgrade.interactors.FirmwareUpgradeInteractor
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

// Koin module definitions that register the API requesters and the firmware upgrade interactor.
object KoinDi {

    private val apiRequestersModule: Module = module {
        // UnitDeviceApiRequester, UnitUserApiRequester, UserRequestsApiRequester and
        // DevicesDatabaseApiRequester are written without a call, so they name objects. Every
        // lookup returns that same instance, and single adds no further sharing.
        single<IUnitDeviceApiRequester> { UnitDeviceApiRequester }
        single<IEventApiRequester> { EventApiRequester() }
        // singleOf builds one instance lazily on the first lookup and takes its constructor
        // arguments from Koin. bind makes it resolvable by the interface as well as the class.
        singleOf(::FactoryApiRequester) bind IFactoryApiRequester::class
        single<IUnitUserApiRequester> { UnitUserApiRequester }
        // factoryOf builds a new instance on every lookup, so callers never share state held in
        // these requesters.
        factoryOf(::SphereSortApiRequester) bind ISphereSortApiRequester::class
        factoryOf(::SyncAllApiRequester) bind ISyncAllApiRequester::class
        factoryOf(::DaylightTimeSavingsApiRequester) bind IDaylightTimeSavingsApiRequester::class
        single<IUserRequestsApiRequester> { UserRequestsApiRequester }
        single<IDevicesDatabaseApi> { DevicesDatabaseApiRequester }
        factoryOf(::UnitConnectionApiRequester) bind IUnitConnectionApiRequester::class
        factoryOf(::TimeApiRequester) bind ITimeApiRequester::class
    }

    private val interactorsModule: Module = module {
        // Built fresh on every lookup. Each constructor parameter must be registered in a loaded
        // module, or resolution fails at runtime rather than at compile time.
        factoryOf(::FirmwareUpgradeInteractorImpl) bind FirmwareUpgradeInteractor::class
    }

}
