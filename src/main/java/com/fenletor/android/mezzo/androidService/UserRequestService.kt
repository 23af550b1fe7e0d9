/*
 * Runs a foreground service that keeps one socket per pending user request and acts when the
 * server reports a status change. Callers start it through enqueueWork, which passes a Wizard in
 * the intent. onStartCommand turns that Wizard into an entry in userRequestIdToSocket and opens
 * its socket. The socket subscribes to its request channel once the stream opens. A rejected,
 * approved or deleted status removes the entry, unsubscribes, updates local wizard data and stops
 * the service when no entries remain. onDestroy disposes every subscription held in
 * compositeDisposable and unsubscribes whatever sockets are still mapped.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.fenletor.android.mezzo.androidService

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.lifecycle.LifecycleService
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.requesters.socket.UserRequestApiSocketRequester
import com.fenletor.android.mezzo.api.response.json.UserRequestStatusJsonResponse
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestStatus
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.model.Wizard
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.NotifyLevel
import com.fenletor.android.mezzo.utils.pushes.createNotify
import com.fenletor.android.mezzo.utils.pushes.notify
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.getKoinScope

class UserRequestService constructor() : LifecycleService(), DisposableManager by default(),
    ILoggable {

    companion object {
        private const val SERVICE_ID = 12321
        private const val WIZARD_ID = "USER_REQUEST_ID"

        /**
         * The Wizard travels as a serializable extra under WIZARD_ID. From Android O,
         * startForegroundService is used, so the service must call startForeground soon after it
         * starts, which onCreate does.
         */
        fun enqueueWork(context: Context, wizard: Wizard) {
            val intent = Intent(context, UserRequestService::class.java)
            intent.putExtra(WIZARD_ID, wizard)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * Converts the feature-module wizard to the model Wizard, then takes the same start path
         * as the overload above.
         */
        fun enqueueWork(context: Context, wizard: com.fenletor.mezzo.wizard.dtos.Wizard) {
            enqueueWork(context, Wizard.fromFeatureWizard(wizard))
        }

        /**
         * Stopping runs onDestroy, which unsubscribes every channel still in the map.
         */
        fun stop(context: Context) {
            context.stopService(Intent(context, UserRequestService::class.java).setPackage(context.packageName))
        }
    }

    /**
     * Set only in onCreate. If no token is stored it stays uninitialized, and onStartCommand then
     * ignores every wizard.
     */
    private lateinit var accessToken: String
    /**
     * Resolved from the Koin scope when the service object is built, before onCreate runs.
     */
    private val wizardInteractor: WizardInteractor = getKoinScope().get()
    /**
     * Keyed by user request id. An entry means that request's socket is live. stopIfPossible stops
     * the service only when the map is empty.
     */
    private val userRequestIdToSocket =
        mutableMapOf<String, UserRequestApiSocketRequester>()

    override fun onCreate() {
        super.onCreate()

        // With no token, onCreate returns before the notification is built and before
        // startForeground is called.
        accessToken = SecureData.instance.accessToken ?: return

        val notification = createNotify(
            title = getString(R.string.notification_user_request),
            lvl = NotifyLevel.LOW,
            onGoing = true,
            tag = NotificationTag.USER_MANAGEMENT
        ).build()
        // From API 34 a foreground service type must be given. This service declares data sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(SERVICE_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(SERVICE_ID, notification)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val wizard: Wizard? =
            if (intent == null)
                null
            else {
                // From API 33 the typed getter is used. Older versions cast, and a wrong type
                // gives null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra(WIZARD_ID, Wizard::class.java)
                } else {
                    intent.getSerializableExtra(WIZARD_ID) as? Wizard
                }
            }

        // Any intent without a usable wizard, request id or token is ignored with
        // START_NOT_STICKY. A repeat start for the same request id is ignored the same way, so
        // each request opens at most one socket.
        return if (wizard == null) {
            START_NOT_STICKY
        } else {
            val userRequestId = wizard.userRequestId ?: return START_NOT_STICKY
            if (userRequestIdToSocket.containsKey(userRequestId)) {
                return START_NOT_STICKY
            }
            if (!::accessToken.isInitialized) {
                return START_NOT_STICKY
            }
            userRequestIdToSocket[userRequestId] = UserRequestApiSocketRequester(accessToken)
            openSocket(userRequestId)
            // START_STICKY asks the system to recreate the service if it is killed. A redelivered
            // null intent then falls into the first branch above.
            START_STICKY
        }
    }

    // Stops this start request once the system reports the foreground time limit is reached.
    override fun onTimeout(startId: Int) {
        stopSelf(startId)
    }

    override fun onDestroy() {
        // Disposing first ends the stream and status observers before the channels are
        // unsubscribed.
        compositeDisposable.dispose()
        userRequestIdToSocket.entries.forEach {
            it.value.unsubscribeFromChannel(it.key)
        }
        super.onDestroy()
    }

    private fun openSocket(requestId: String) {
        // Returns quietly if the entry was removed before this call.
        val socket = userRequestIdToSocket[requestId] ?: return

        // The first callback runs when the stream opens and only then subscribes to the channel.
        // Failures are only logged.
        socket.getMessageStream(
            { socket.subscribeToChannel(requestId) },
            { log("Can't open a socket.", it) }
        ).addTo(compositeDisposable)

        socket.observeUserRoleChanges(
            onNext = { response: UserRequestStatusJsonResponse? ->
                when (response?.message?.status) {
                    null -> log("Empty user request response received")
                    // SENT updates the stored status but keeps the socket and map entry, so later
                    // statuses still arrive.
                    UserRequestStatus.SENT -> {
                        log("User Request ${response.message?.id} sent")
                        updateStatus(response.message!!.id, UserRequestStatus.SENT)
                    }
                    UserRequestStatus.REJECTED -> {
                        log("User request ${response.message?.id} rejected")
                        // The entry is removed before stopIfPossible, so the last finished request
                        // lets the service stop.
                        userRequestIdToSocket.remove(requestId)
                        socket.unsubscribeFromChannel(requestId)
                        notify(
                            title = "Your request has been rejected",
                            onGoing = false,
                            tag = NotificationTag.USER_MANAGEMENT
                        )
                        updateStatus(response.message!!.id, UserRequestStatus.REJECTED)
                        stopIfPossible()
                    }
                    UserRequestStatus.APPROVED -> {
                        log("User request ${response.message?.id} approved")
                        userRequestIdToSocket.remove(requestId)
                        socket.unsubscribeFromChannel(requestId)

                        notify(
                            title = "Your request has been approved",
                            onGoing = false,
                            tag = NotificationTag.USER_MANAGEMENT
                        )
                        // Here stopping is deferred. finishWizard calls stopIfPossible only after
                        // its asynchronous work ends.
                        finishWizard(requestId)
                    }
                    UserRequestStatus.DELETED -> {
                        log("User request ${response.message?.id} deleted")
                        userRequestIdToSocket.remove(requestId)
                        socket.unsubscribeFromChannel(requestId)

                        // Deletion looks up the wizard by the server's message id, not by the
                        // channel's requestId.
                        deleteWizard(response.message!!.id)
                        stopIfPossible()
                    }
                }
            },
            onError = {
                log("Cannot subscribe to user requests socket", it)
            }
        ).addTo(compositeDisposable)
    }

    private fun updateStatus(requestId: Int, status: UserRequestStatus) {
        // Stored wizards are keyed by the string form of the id, so 42 is looked up as "42". If
        // none is found, the call does nothing.
        val wizard =
            Wizard.byUserRequestId(requestId.toString()) ?: return

        wizard.userWizardStatus = status
        wizard.updateDb()
    }

    private fun finishWizard(userRequestId: String) {
        Completable
            .fromCallable {
                // requireByUserRequestId runs inside the callable, so a missing wizard reaches
                // onError, which logs it and still tries to stop.
                wizardInteractor.onRequestApproved(
                    wizard = Wizard.requireByUserRequestId(userRequestId).toFeatureWizard()
                )
            }
            .subscribeOn(ioThread)
            .autoSubscribe(
                onComplete = {
                    if (Mezzo.list.size == 1) {
                        // When Mezzo.list holds exactly one entry, this waits 100 ms, then calls
                        // the full-sync callback on the main thread. It stops after success or
                        // failure alike.
                        Completable.timer(100, TimeUnit.MILLISECONDS)
                            .doAfterTerminate { stopIfPossible() }
                            .observeOn(mainThread)
                            .autoSubscribe(
                                onComplete = {
                                    HubManager.onFullSyncRequiredCallback?.invoke()
                                },
                                onError = {
                                    log("Could not update restriction", it)
                                }
                            )
                    } else {
                        // Any other list size skips the sync and tries to stop at once.
                        stopIfPossible()
                    }
                },
                onError = {
                    log("Cannot delete wizard", it)
                    stopIfPossible()
                }
            )
    }

    /**
     * Requests that are still live keep the service running, because the map is not empty.
     */
    private fun stopIfPossible() {
        if (userRequestIdToSocket.isEmpty()) {
            stopSelf()
        }
    }

    /**
     * A wizard that is not found is skipped silently through the safe call.
     */
    private fun deleteWizard(requestId: Int) {
        Wizard.byUserRequestId(
            requestId.toString()
        )?.delete()
    }

    /**
     * The overrides from here down route tag and each logging call to ILoggable's implementations,
     * using a qualified super call.
     */
    override fun tag(): String {
        return super<ILoggable>.tag()
    }

    override fun log(message: String) {
        super<ILoggable>.log(message)
    }

    override fun log(message: String, detail: String, e: Throwable?) {
        super<ILoggable>.log(message, detail, e)
    }

    override fun log(message: String, e: Throwable?) {
        super<ILoggable>.log(message, e)
    }

    override fun logWarning(message: String) {
        super<ILoggable>.logWarning(message)
    }
}
