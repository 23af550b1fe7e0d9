package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.connection.ConnectionHolder
import com.fenletor.android.mezzo.api.connection.implementation.HubConnection
import com.fenletor.android.mezzo.api.connection.implementation.IConnection
import com.fenletor.android.mezzo.api.connection.implementation.UnitConnection
import com.fenletor.android.mezzo.api.connection.utils.ConnectionChecker
import com.fenletor.android.mezzo.api.connection.utils.IStaticAddressSettingsProvider
import com.fenletor.android.mezzo.api.connection.utils.MezzoCoreDirectConnectionGate
import com.fenletor.android.mezzo.api.connection.utils.MezzoCoreDirectConnectionGateImpl
import com.fenletor.android.mezzo.utils.ITrustedWifiManager
import com.fenletor.mezzo_core.endpoint.ConnectionEndpoint
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Koin module that registers the connection-related singletons, factories and
// their qualified connection variants.
object KoinDi {

    private val connection = module {
        // Koin keeps the first result and returns it on every later lookup.
        single<ClientProvider> {
            Client.getInstance()
        }
        single {
            ConnectionChecker(
                ConnectionEndpoint(),
                get(),
                ConnectionChecker.HubInBootStateBroadcastLauncher(get()),
                get(),
                get(),
                get(),
            )
        }

        single<MezzoCoreDirectConnectionGate> {
            MezzoCoreDirectConnectionGateImpl()
        }

        // Callers must pass the callback via parametersOf. It is taken as the first parameter, so
        // resolving this qualifier without one fails. Each lookup builds a new HubConnection.
        factory<IConnection>(named("DIRECT_CONNECTION")) { (factory: () -> Unit?) ->
            HubConnection(
                get<IStaticAddressSettingsProvider>(),
                get<ITrustedWifiManager>(),
                get<MezzoCoreDirectConnectionGate>(),
                factory,
            )
        }

        // Same parameter rule as the direct variant; the qualifier string must match exactly at
        // the lookup.
        factory<IConnection>(named("REMOTE_CONNECTION")) { (factory: () -> Unit?) ->
            UnitConnection(factory)
        }

        // Each injection gets its own holder, but all holders share the one ConnectionChecker
        // above.
        factory {
            ConnectionHolder(get<ConnectionChecker>())
        }
    }
}
