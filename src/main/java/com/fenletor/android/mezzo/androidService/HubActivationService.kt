/*
 * Runs a foreground service that takes a hub through activation. It first marks the unit device as
 * waiting for the hub to come online, then opens a socket and listens for activation updates. Each
 * update's status is written to the stored hub when it differs; ACTIVATED also queues a reconnect
 * command and stops the service, and NOT_ACTIVATED just stops it. Socket subscriptions go into the
 * delegated composite disposable, which onDestroy clears after leaving the channel. Callers start
 * and stop the service through the companion functions.
 */
package com.fenletor.android.mezzo.androidService

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.lifecycle.LifecycleService

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.fenletor.android.mezzo.api.request.UnitDevice
import com.fenletor.android.mezzo.api.request.UpdateUnitDeviceRequest
import com.fenletor.android.mezzo.api.requester.requesters.UnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.socket.HubActivationSocketRequester
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completableOn
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.NotifyLevel
import com.fenletor.android.mezzo.utils.pushes.createNotify
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default

import io.reactivex.rxjava3.kotlin.addTo

class HubActivationService : LifecycleService(),
    ILoggable, DisposableManager by default() {

    /**
     * The requester is built with the service instance, so an access token must already be stored;
     * a null token throws here.
     */
    private val socket = HubActivationSocketRequester(SecureData.instance.accessToken!!)

    override fun onCreate() {
        super.onCreate()
        val notification =
            createNotify(
                getString(R.string.notification_activation),
                lvl = NotifyLevel.LOW,
                onGoing = true,
                tag = NotificationTag.ACTIVATION,
            ).build()

        // From Q on, the foreground service type is declared as data sync; older versions take no
        // type argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(SERVICE_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(SERVICE_ID, notification)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        handleMezzoActivation()
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onStartCommand again and restarts the whole activation flow.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaves the socket channel, then disposes the message stream and activation observer
        // added in startHubActivation.
        socket.unsubscribeFromChannel()
        compositeDisposable.clear()
    }

    private fun handleMezzoActivation() {
        // The status update runs on the io thread. The socket is opened only after it completes,
        // so a failed update just logs and the service stays up without listening.
        completableOn(ioThread) {
            UnitDeviceApiRequester.updateUnitDevice(
                UpdateUnitDeviceRequest(
                    UnitDevice(
                        hubStatus = HubActivationStatus.WAITING_ONLINE.status
                    )
                )
            )
        }.autoSubscribe(
            onComplete = {
                log("Sphere wait mezzo become online...")
                startHubActivation()
            },
            onError = { log("Can't change activation status", it) }
        )
    }

    private fun startHubActivation() {
        // The channel subscription is made inside onConnect, so it happens only after the socket
        // reports a connection.
        socket.getMessageStream(
            onConnect = {
                socket.subscribeToChannel()
            },
            onError = {
                log("Can't open the socket.", it)
            }
        ).addTo(compositeDisposable)

        socket.observeHubActivation { response ->
            // Stores the new activation status on the hub if it differs from the current one
            fun changeStatusTo(status: HubActivationStatus, onChanged: (() -> Unit)? = null) {
                val mezzo = HubManager.requireHub()
                if (mezzo.activation != status) {
                    mezzo.activation = status
                    mezzo.updateDb()
                    onChanged?.invoke()
                }
            }

            // A missing response, message or activation field, or a spec that getBySpec maps to
            // null, ends handling of this message with no change.
            val status = response?.message?.activation
                ?.let { HubActivationStatus.getBySpec(it) }
                ?: return@observeHubActivation

            // For example, ACTIVATED is stored if new, RECONNECT is queued and the service stops.
            // A status such as WAITING_ONLINE is only stored, and listening goes on.
            changeStatusTo(status)
            if (status == HubActivationStatus.ACTIVATED) {
                ClientFacade.addCommand(ConnectionCommand.RECONNECT)
                stopSelf()
            } else if (status == HubActivationStatus.NOT_ACTIVATED) {
                stopSelf()
            }
        }.addTo(compositeDisposable)
    }

    companion object {
        private const val SERVICE_ID = 33321

        fun enqueueWork(context: Context) {
            val intent = Intent(context, HubActivationService::class.java)
            // From O on, a background start must use startForegroundService, and onCreate then
            // calls startForeground within the required time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * Stopping runs onDestroy, which releases the socket and subscriptions.
         */
        fun stop(context: Context) {
            context.stopService(
                Intent(
                    context,
                    HubActivationService::class.java
                ).setPackage(context.packageName)
            )
        }
    }
}
