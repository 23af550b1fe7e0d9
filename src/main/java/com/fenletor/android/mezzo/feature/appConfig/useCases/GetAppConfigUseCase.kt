/*
 * Finds the stored app config account whose type matches the current hub, and exposes it as a
 * Flow, an Rx Observable, a Result or a blocking lookup. getConfigType turns the hub into one of
 * three AppConfigDeviceType values, which map to repository keys. The live flows emit again
 * whenever the user, the hub or the stored accounts change. getAppConfigFlow treats most errors
 * after launch as a broken config: it clears the repository and logs the user out. AppConfigStates
 * reads single item states from a found account by their codes.
 */
package com.fenletor.android.mezzo.feature.appConfig.useCases

import com.fenletor.android.mezzo.configuration.IConfigurationProvider
import com.fenletor.android.mezzo.configuration.IGuiConfigurationProvider
import com.fenletor.android.mezzo.isAppLaunched
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.LogOutManager
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.AppConfigDeviceType
import com.fenletor.mezzo.sphere.data.repository.AccountsRepository
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigApplicationEntity
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigAutomationEntity
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigItemEntity
import kotlinx.coroutines.rx3.asObservable

class GetAppConfigUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val repository: AccountsRepository,
    private val hubProvider: HubProvider,
    private val userProvider: UserProvider,
    private val appConfigurationProvider: IConfigurationProvider
) : ILoggable {

    companion object {
        /**
         * Errors whose message contains this text are only logged, without the cleanup below.
         */
        private const val SENT_ITEM_TO_FLOW_ERROR = "Try send item to flow error"
    }

    fun getAppConfigFlow(): Flow<AccountEntity> {
        return getUnsafeAppConfigFlow().catch { e ->
            log("Get AppConfig flow error", e)
            // Before launch, and for an error with a null message, the error is only logged and
            // the flow ends.
            if (isAppLaunched) {
                e.message?.let {
                    if (!it.contains(SENT_ITEM_TO_FLOW_ERROR)) {
                        // Any other message, including the missing-config exception from
                        // getUnsafeAppConfigFlow, wipes every stored account before logging out.
                        repository.deleteAll()
                        LogOutManager.logout(LogOutManager.Reason.APP_CONFIG_BROKEN)
                    }
                }
            }
        }
    }

    fun getUnsafeAppConfigFlow(): Flow<AccountEntity> {
        // The user value is dropped. Combining with userFlow only makes a user change emit the
        // current hub again.
        val stateFlow = userProvider.userFlow
            .combine(hubProvider.hubFlow) { _, hub -> hub }

        return stateFlow.combine(repository.accountsFlow) { hub, accounts ->
            val type = getConfigType(if (hub.isPresent) hub.get() else null)
            // A missing account ends the flow with an error. Callers using catch turn this into a
            // logout or a Failure.
            accounts.firstOrNull { it.type == type } ?: throw IllegalStateException(
                "AppConfig is missing in DB"
            )
        }
    }

    /** The current hub's config, or null when it can't be read. */
    suspend operator fun invoke(): AppConfigStates? = getConfig().getOrNull()?.let(::AppConfigStates)

    /** The current hub's config as it changes; an error arrives as a Failure and ends the flow. */
    fun observeAppConfig(): Flow<Result<AccountEntity>> = getUnsafeAppConfigFlow()
        .map<AccountEntity, Result<AccountEntity>> { Result.Success(it) }
        .catch { emit(Result.Failure(it)) }

    fun execute(): Flow<Result<AccountEntity>> = observeAppConfig()

    fun getAppConfigObservable(): Observable<AccountEntity> {
        // The flow is collected on backgroundDispatcher, not on the subscriber's thread.
        return getAppConfigFlow().asObservable(
            backgroundDispatcher
        )
    }

    suspend fun getConfig(): Result<AccountEntity> {
        // Reads hubProvider.hub once, so this is a one-shot lookup. For example, a gen-2 Ness
        // Central hub gives the key ness_central_gen2.
        val key = when (getConfigType(hubProvider.hub)) {
            AppConfigDeviceType.MEZZO -> "mezzo"
            AppConfigDeviceType.NESS_CENTRAL -> "ness_central"
            AppConfigDeviceType.NESS_CENTRAL_GEN2 -> "ness_central_gen2"
        }
        return repository.getAccount(key)
    }

    fun getConfigByType(type: AppConfigDeviceType): AccountEntity {
        val key = when (type) {
            AppConfigDeviceType.MEZZO -> "mezzo"
            AppConfigDeviceType.NESS_CENTRAL -> "ness_central"
            AppConfigDeviceType.NESS_CENTRAL_GEN2 -> "ness_central_gen2"
        }
        lateinit var result: Result<AccountEntity>
        // Blocks the calling thread until getAccount returns.
        runBlocking {
            result = repository.getAccount(key)
        }
        // A Failure is rethrown as its exception, so callers get the account or an exception,
        // never a Result.
        return when (val element = result) {
            is Result.Failure -> throw element.exception()
            is Result.Success -> element.get()
        }
    }

    /**
     * The checks run in order, so a type for which several checks hold resolves to the first. A
     * null hub gives MEZZO only under the SMARTLINK GUI configuration. Every other case, including
     * an unrecognised hub type, falls back to NESS_CENTRAL.
     */
    private fun getConfigType(hub: Mezzo?): AppConfigDeviceType {
        return when {
            hub?.type?.isNessCentral() == true -> AppConfigDeviceType.NESS_CENTRAL
            hub?.type?.isNessCentralGen2() == true -> AppConfigDeviceType.NESS_CENTRAL_GEN2
            hub?.type?.isMezzo() == true -> AppConfigDeviceType.MEZZO
            hub == null && appConfigurationProvider.guiConfiguration.appConfiguration == IGuiConfigurationProvider.AppConfiguration.SMARTLINK -> {
                AppConfigDeviceType.MEZZO
            }

            else -> AppConfigDeviceType.NESS_CENTRAL
        }
    }
}

/** The item states the automation and application settings screens read, found by their codes. */
class AppConfigStates(account: AccountEntity) {
    private val automation = account.appConfig.automation.items
    private val application = account.appConfig.application.items
    /**
     * Gives null when no item has the code, so each property below is null for an absent item.
     */
    private fun List<AppConfigItemEntity>.state(code: String) = firstOrNull { it.code == code }?.state

    val timers = automation.state(AppConfigAutomationEntity.CODE_TIMERS)
    val geoFences = automation.state(AppConfigAutomationEntity.CODE_GEOFENCES)
    val rooms = automation.state(AppConfigAutomationEntity.CODE_ROOMS)
    val groups = automation.state(AppConfigAutomationEntity.CODE_GROUPS)
    val sensorsNotifications = application.state(AppConfigApplicationEntity.CODE_ALERT_CONTACTS)
    /**
     * Holds the state of the CODE_TRUSTED_SSIDS item, whatever its property name suggests.
     */
    val mezzoXWallBox = application.state(AppConfigApplicationEntity.CODE_TRUSTED_SSIDS)
    val dataCleansing = application.state(AppConfigApplicationEntity.CODE_DATA_CLEANSING)
    val syncAll = application.state(AppConfigApplicationEntity.CODE_SYNC_ALL)
    val notificationSettings = application.state(AppConfigApplicationEntity.CODE_NOTIFICATION_SETTINGS)
    val reminders = application.state(AppConfigApplicationEntity.CODE_REMINDERS)
    val cameraSettings = application.state(AppConfigApplicationEntity.CODE_CAMERA_SETTINGS)
}
