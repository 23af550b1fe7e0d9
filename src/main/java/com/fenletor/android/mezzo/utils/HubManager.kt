/*
 * Keeps the current hub and sphere user in memory and republishes the hub and a formatted user
 * role through BehaviorSubjects, so late subscribers receive the latest value. When the object is
 * created, it subscribes to the shared current-hub and current-user streams. These streams feed
 * the setters and send identifiers to crash reporting. clear() resets the state and drops both
 * subscriptions, and updateSubscriptions() must be called again to resume tracking.
 */
package com.fenletor.android.mezzo.utils

import android.content.SharedPreferences

import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.mvp.model.mezzo.currentMezzoObservable
import com.fenletor.android.mezzo.mvp.model.mezzo.currentUserObservable
import com.fenletor.android.mezzo.utils.analytics.CrashlyticsManager
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.BehaviorSubject

import kotlin.properties.Delegates

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object HubManager : ILoggable, KoinComponent, HubProvider, UserProvider {

    private val preferences: SharedPreferences by inject()
    private val crashlyticsManager: CrashlyticsManager by inject()

    /**
     * Starts as an empty Optional because RxJava subjects cannot emit null; setHub keeps this
     * subject and currentHub in step.
     */
    private val hubSubject = BehaviorSubject.createDefault<java.util.Optional<Mezzo>>(java.util.Optional.empty())
    private var currentHub: Mezzo? = null
    override val hub: Mezzo?
        get() = currentHub

    fun setHub(value: Mezzo?) {
        currentHub = value
        hubSubject.onNext(java.util.Optional.ofNullable(value))
    }

    private var currentSphereUser: SphereUser? = null
    override val sphereUser: SphereUser?
        get() = currentSphereUser

    fun setSphereUser(sphereUser: SphereUser?) {
        currentSphereUser = sphereUser
    }

    const val NO_ROLE = "No role"
    private val userRoleSubject = BehaviorSubject.createDefault(NO_ROLE)
    /**
     * The Java setter is renamed so it does not clash with setOnFullSyncRequiredCallback below,
     * which has the same JVM signature.
     */
    @set:JvmName("assignOnFullSyncRequiredCallback")
    var onFullSyncRequiredCallback: (() -> Unit)? = null

    fun setOnFullSyncRequiredCallback(callback: (() -> Unit)?) {
        onFullSyncRequiredCallback = callback
    }
    /**
     * Seeded from preferences when the object is created; every assignment, even of an unchanged
     * value, logs the change and writes it back.
     */
    override var isAuthorized: Boolean by Delegates.observable(
        preferences.getBoolean("key_is_user_authorized", false)
    ) { _, old, new ->
        log("Authorized state changed: $old -> $new")
        with(preferences.edit()) {
            putBoolean("key_is_user_authorized", new)
            apply()
        }
    }

    override val hubObservable: Observable<java.util.Optional<Mezzo>>
        get() = hubSubject

    override val userRoleObservable: Observable<String>
        get() = userRoleSubject

    private var mainMezzoSubscription: Disposable? = null
    private var sphereUserSubscription: Disposable? = null

    init {
        updateSubscriptions()
    }

    /**
     * When no hub is held, it reads Mezzo.current on the IO thread and blocks the caller until
     * that finishes, throwing IllegalStateException if none is found; a hub loaded this way is not
     * stored here.
     */
    override fun requireHub(): Mezzo {
        return hub ?: run {
            maybe { Mezzo.current }
                .subscribeOn(ioThread)
                .blockingGet()
            ?: error("Current hub is required")
        }
    }

    override fun requireSphereUser(): SphereUser {
        return sphereUser ?: throw RuntimeException("Current sphere user is required")
    }

    fun clearSubscriptions() {
        mainMezzoSubscription?.dispose()
        mainMezzoSubscription = null

        sphereUserSubscription?.dispose()
        sphereUserSubscription = null
    }

    /**
     * To re-subscribe, call clearSubscriptions first, or the earlier Disposables are overwritten
     * while their streams stay active. Each hub emission capitalizes the first letter of the role
     * spec, so "admin" becomes "Admin"; without a role, No role passes unchanged. Stream errors
     * are rethrown.
     */
    fun updateSubscriptions() {
        currentMezzoObservable
            .subscribeOn(ioThread)
            .subscribeBy(
                onNext = {
                    setHub(it.value)
                    val userRole = hub?.unitUser?.role?.spec ?: NO_ROLE
                    userRoleSubject.onNext(
                        userRole.first().titlecaseChar().toString().plus(
                            userRole.substring(1, userRole.length)
                        )
                    )

                    crashlyticsManager.setData(
                        hub?.ssid,
                        hub?.serial,
                        sphereUser?.userId?.toString(),
                        sphereUser?.unitUserId?.toString(),
                    )

                },
                onError = { throw it }
            ).also { mainMezzoSubscription = it }

        // A user update sets only the user and the crash-reporting user id; the user ids sent with
        // setData refresh on the next hub emission.
        currentUserObservable
            .subscribeOn(ioThread)
            .subscribeBy(
                onNext = {
                    setSphereUser(it.value)
                    crashlyticsManager.setUserId(sphereUser?.userId?.toString())
                },
                onError = { throw it }
            ).also { sphereUserSubscription = it }
    }

    fun clear() {
        setHub(null)
        setSphereUser(null)
        // Setting this to false also writes false to preferences through the observable delegate.
        isAuthorized = false
        clearSubscriptions()
    }

    /**
     * Publishes the role exactly as given, without the capitalization applied to hub emissions;
     * the next hub emission replaces it.
     */
    fun publishUserRole(userRole: String) {
        userRoleSubject.onNext(userRole)
    }
}
