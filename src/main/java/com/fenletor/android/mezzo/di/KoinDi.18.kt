package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.MezzoApplication
import com.fenletor.android.mezzo.db.provider.abstraction.BinaryBackupDatabase
import com.fenletor.android.mezzo.db.provider.abstraction.ProgramOptionDatabase
import com.fenletor.android.mezzo.db.provider.abstraction.UserActivityDatabase
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.db.provider.implementation.BinaryBackupDatabaseImpl
import com.fenletor.android.mezzo.db.provider.implementation.ProgramOptionDatabaseImpl
import com.fenletor.android.mezzo.db.provider.implementation.UserActivityDatabaseImpl
import com.fenletor.android.mezzo.db.provider.implementation.ZWaveDeviceDatabaseImpl
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.CreateBinaryBackupUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.GetBinaryBackupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.RefreshBinaryBackupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.RestoreFromBackupUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.RoomGroupListInDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.hardware.CloudBackupsFragment
import com.fenletor.android.mezzo.mvi.view.fragments.hardware.UserCloudActivityFragment
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.RoomGroupListInDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.hardware.CloudBackupsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.hardware.UserCloudActivityViewModel
import com.fenletor.android.mezzo.mvp.model.contacts.dao.ContactsDatabase
import com.fenletor.android.mezzo.mvp.model.contacts.dao.IContactsDatabase
import com.fenletor.android.mezzo.mvp.model.factoryDefault.FactoryDefaultModel
import com.fenletor.android.mezzo.mvp.model.factoryDefault.IFactoryDefaultModel
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.FactoryDefaultFragment
import com.fenletor.android.mezzo.useCases.scenes.DeleteScenesOnSphereUseCase
import com.fenletor.mezzo.firmwareUpgrade.di.firmwareUpgradeModule
import com.fenletor.mezzo.programOptions.di.programOptionsAndroidModule
import com.fenletor.mezzo.sharedAndroidUI.di.sharedUiModule
import com.fenletor.mezzo.sphereUsers.di.sphereUsersAndroidModule
import com.fenletor.mezzo.wizard.di.wizardModule
import com.fenletor.mezzocommon.di.initKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

object KoinDi {

    private val editDeviceModule = module {
        // Definitions in this scope resolve only through a scope created for
        // RoomGroupListInDeviceFragment, not from the root scope.
        scope(named<RoomGroupListInDeviceFragment>()) {
            // Parameters are read by position from the caller's parametersOf(...), so it must pass
            // enabled, nodeStringId and nodeId in this order and with these types, or resolution
            // fails with a cast error.
            viewModel { (enabled: Boolean, nodeStringId: String, nodeId: Long) ->
                RoomGroupListInDeviceViewModel(
                    dispatcher = get(),
                    getAppConfigUseCase = get(),
                    appConfigStateHelper = get(),
                    useCase = get(),
                    enabled = enabled,
                    nodeStringId = nodeStringId,
                    nodeId = nodeId
                )
            }
        }
    }

    private val databaseModule = module {
        // ---------------------------------------
        // DATABASES
        // ---------------------------------------
        factoryOf(::ContactsDatabase) bind IContactsDatabase::class
        // factoryOf creates a new implementation on every get(), so no state is kept between
        // injections.
        factoryOf(::ZWaveDeviceDatabaseImpl) bind ZWaveDeviceDatabase::class
        factoryOf(::UserActivityDatabaseImpl) bind UserActivityDatabase::class
        factoryOf(::BinaryBackupDatabaseImpl) bind BinaryBackupDatabase::class
        factoryOf(::ProgramOptionDatabaseImpl) bind ProgramOptionDatabase::class

    }

    private val hardwareModule = module {
        scope(named<UserCloudActivityFragment>()) {
            // viewModelOf resolves every constructor argument with get(), so each one needs a
            // definition in some loaded module.
            viewModelOf(::UserCloudActivityViewModel)
        }
        scope(named<CloudBackupsFragment>()) {
            // The use cases are built inline rather than registered, so each CloudBackupsViewModel
            // gets its own instances, and nothing else can inject them.
            viewModel { CloudBackupsViewModel(
                dispatcher = get(),
                clientProvider = get(),
                refreshBackupsUseCase = RefreshBinaryBackupsUseCase(),
                getBackupsUseCase = GetBinaryBackupsUseCase(get()),
                backupUseCase = CreateBinaryBackupUseCase(get(), get(),get()),
                restoreFromBackupUseCase = RestoreFromBackupUseCase(get(), get())
            ) }
        }
        scope(named<FactoryDefaultFragment>()) {
            // scopedOf keeps one FactoryDefaultModel per fragment scope, and the bind makes
            // IFactoryDefaultModel resolve to that same instance.
            scopedOf(::FactoryDefaultModel) bind IFactoryDefaultModel::class
            // Shared within the FactoryDefaultFragment scope and released when that scope closes.
            scopedOf(::DeleteScenesOnSphereUseCase)
        }
    }

    internal fun getSecurityModule(): Module {
        return securityModule
    }

    /**
     * This must run before any injection, because nothing can be resolved until these modules are
     * loaded.
     */
    fun init(ctx: MezzoApplication) {
        initKoin(MezzoCommonDependenciesImpl) {
            // Only error-level Koin messages reach the Android log.
            androidLogger(Level.ERROR)
            androidContext(ctx)
            // Every module a definition depends on must be in this list, or resolution fails at
            // runtime.
            modules(
                sharedUiModule,//shared
                programOptionsAndroidModule(),//shared
                sphereUsersAndroidModule(),//shared
                appModule,
                databaseModule,
                syncModule,
                appConfigModule,
                endpointsModule,
                trustedWifiModule,
                zwaveModule,
                wirelessModule,
                armPerimeterModule,
                multiChannelModule,
                appWizardModule,
                wizardModule,//shared
                mezzoModule,
                authModule,
                socketRequesterModule,
                apiRequestersModule,
                connection,
                devicesList,
                scenes,
                colorSwitch,
                timers,
                geofencesModule,
                roomsGroupsModule,
                mezzoTimeModule,
                firmwareUpgradeModule,//shared
                rebootModule,
                interactorsModule,
                securityModule,
                soundSettingsModule,
                connectivityModule,
                usersModule,
                applicationSettingsModule,
                cloudSettingsModule,
                automationModule,
                editDeviceModule,
                hardwareModule,
            )
        }
    }
}
