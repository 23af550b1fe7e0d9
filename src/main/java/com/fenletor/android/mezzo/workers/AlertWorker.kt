/*
 * A WorkManager coroutine worker that raises a health alarm: after a five-second wait it starts
 * collecting location and address, sends one medical alert to the hub, may text stored contacts,
 * and then republishes an "activated" progress status every five seconds until the work is
 * stopped. The location and address setters push each new value into the SMS sender, so messages
 * use the latest collected data. startAlarm enqueues the work as unique work, and stopAlarm
 * cancels it by tag. Stopping cancels the coroutine, and the finally block in doWork then cancels
 * the collectors, unregisters the sender and removes the notification.
 */
package com.fenletor.android.mezzo.workers

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.androidService.alert.SmsSender
import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.configuration.IGuiConfigurationProvider
import com.fenletor.android.mezzo.configuration.configurationProvider
import com.fenletor.android.mezzo.helper.AlertHelper
import com.fenletor.android.mezzo.model.Contact
import com.fenletor.android.mezzo.mvi.useCase.MyHealthLocationUseCase
import com.fenletor.android.mezzo.mvp.model.contacts.repository.IContactsRepository
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.NotifyLevel
import com.fenletor.android.mezzo.utils.pushes.cleanNotify
import com.fenletor.android.mezzo.utils.pushes.createNotify
import com.fenletor.mezzo.sharedCore.utils.Result as SharedResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class AlertWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent, ILoggable {

    private val coreRequester: ICoreSocketRequester = get()
    private val contactsRepository: IContactsRepository = get()
    private val userProvider: UserProvider = get()
    private val smsSender = SmsSender()

    private val backgroundDispatcher: CoroutineDispatcher = get()

    private val locationUseCase: MyHealthLocationUseCase = get()

    private var addressJob: Job? = null
    /**
     * The setter copies every value collected in subscribeOnLocation into smsSender, which reads
     * it when it builds alert messages.
     */
    private var location: Location? = null
        set(value) {
            field = value
            smsSender.location = value
        }
    private var locationJob: Job? = null

    /**
     * Makes the hub alert and SMS fan-out happen only on the first pass of the doWork loop;
     * disableAlarm sets it back to true.
     */
    private var isFirstCall: Boolean = true

    private var address: String = ""
        set(value) {
            field = value
            smsSender.address = value
        }

    private val contactList = arrayListOf<Contact>()

    /**
     * WorkManager calls this to build the foreground notification; on API 33 and above the
     * special-use foreground service type is passed as well.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ForegroundInfo(ALERT_NOTIFICATION_ID, createNotification())
        } else {
            ForegroundInfo(
                ALERT_NOTIFICATION_ID, createNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        }
    }

    override suspend fun doWork(): ListenableWorker.Result {
        return withContext(backgroundDispatcher) {
            try {
                // If the work is stopped during this wait, the cancellation escapes the try,
                // finally still runs disableAlarm, and the success return below is never reached.
                delay(ALERT_DELAY)
                subscribeOnLocation()
                subscribeOnAddress()
                // Keep reporting the alarm status until the work is stopped
                while (!isStopped) {
                    // Both branches publish the same status. Only the first also sends the alert,
                    // so an ALARM_SEND_TO_HUB_ERROR status set inside enableAlarm stays visible
                    // for about five seconds before the next pass overwrites it.
                    if (isFirstCall) {
                        isFirstCall = false
                        setProgress(workDataOf(KEY_OUTPUT_ALARM_STATUS to OUTPUT_DATA_ALARM_ACTIVATED))
                        tryToScheduleAlarm()
                    } else {
                        setProgress(workDataOf(KEY_OUTPUT_ALARM_STATUS to OUTPUT_DATA_ALARM_ACTIVATED))
                    }
                    delay(TimeUnit.SECONDS.toMillis(5))
                }
            } finally {
                disableAlarm()
            }
            ListenableWorker.Result.success()
        }
    }

    private suspend fun tryToScheduleAlarm() {
        // An empty list is used only when SMS is not needed and permission is missing. With
        // SMARTLINK and permission granted, contacts are still fetched, but enableAlarm will not
        // send to them.
        if (!isNeedToSendSms() && !isSmsPermissionGranted()) {
            scheduleAlarm(emptyList())
        } else {
            scheduleAlarm(getContactList())
        }
    }

    /**
     * Fills contactList, which enableAlarm reads later. The promotion to a foreground notification
     * runs on the main dispatcher and happens only when AlertHelper.isNotifyAlarms() is true.
     */
    private suspend fun scheduleAlarm(contacts: List<Contact>) {
        contactList.clear()
        contactList.addAll(contacts)
        if (AlertHelper.isNotifyAlarms()) {
            withContext(Dispatchers.Main) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    setForeground(ForegroundInfo(ALERT_NOTIFICATION_ID, createNotification()))
                } else {
                    setForeground(
                        ForegroundInfo(
                            ALERT_NOTIFICATION_ID, createNotification(),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                        )
                    )
                }
            }
        }
        enableAlarm()
    }

    private suspend fun enableAlarm() {
        setProgress(workDataOf(KEY_OUTPUT_ALARM_STATUS to OUTPUT_DATA_ALARM_ACTIVATED))
        // Wraps the hub call in a SharedResult. CancellationException is rethrown so that stopping
        // the work still cancels the coroutine instead of being logged as a send failure.
        val result = try {
            SharedResult.Success(coreRequester.medical())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            SharedResult.Failure(e)
        }
        if (result is SharedResult.Success) {
            log("Successfully sent medical alert to the hub.")
        }
        // On failure the status becomes ALARM_SEND_TO_HUB_ERROR, but the code still goes on to the
        // SMS step below.
        val error = result.exceptionOrNull()
        if (error != null) {
            log("Can't send alert", error)
            setProgress(workDataOf(KEY_OUTPUT_ALARM_STATUS to OUTPUT_DATA_ALARM_SEND_TO_HUB_ERROR))
        }
        // Texts contactList only when permission is granted and the configuration is not
        // SMARTLINK, the same checks tryToScheduleAlarm used to choose whether to fetch contacts.
        if (isSmsPermissionGranted() && isNeedToSendSms()) {
            smsSender.distributeAlertMessage(contactList)
        }
    }

    /**
     * Runs from doWork's finally block. The collectors live in their own scopes, not the worker's,
     * so they must be cancelled here or they would keep collecting after the work ends.
     */
    private fun disableAlarm() {
        log("disableAlarm")
        isFirstCall = true
        locationJob?.cancel()
        addressJob?.cancel()
        smsSender.unregister()
        cleanNotify(NotificationTag.HEALTH)
    }

    private fun isSmsPermissionGranted() =
        ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.SEND_SMS
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * True for every app configuration except SMARTLINK.
     */
    private fun isNeedToSendSms() =
        configurationProvider.guiConfiguration.appConfiguration != IGuiConfigurationProvider.AppConfiguration.SMARTLINK

    /**
     * Gives an empty list when the repository reports a failure, so the alarm still goes to the
     * hub without SMS.
     */
    private suspend fun getContactList(): List<Contact> {
        var contacts: List<Contact> = emptyList()
        val result = contactsRepository.getContactListResult()
        if (result is SharedResult.Success) {
            contacts = result.result
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            log("Can't get contact list", exception)
        }
        return contacts
    }

    private fun createNotification(): Notification {
        // Falls back to a fixed label when there is no user or preferred name.
        val username = userProvider.sphereUser?.preferredName ?: "Unknown user"
        val context = appContext
        val content = context.getString(
            com.fenletor.android.mezzo.R.string.option_send_health_alert_message,
            username
        )
        val tag = NotificationTag.HEALTH
        return createNotify(
            title = content,
            lvl = NotifyLevel.HIGH,
            onGoing = true,
            tag = tag
        )
            .build()
    }

    private fun subscribeOnLocation() {
        // Launched in a separate scope on the background dispatcher, so cancelling the worker does
        // not stop it; disableAlarm cancels locationJob explicitly.
        locationJob = CoroutineScope(backgroundDispatcher).launch {
            locationUseCase.locationFlow.collect { location = it }
        }
    }

    private fun subscribeOnAddress() {
        // Each emitted address replaces the previous one and is forwarded to smsSender through the
        // address setter.
        addressJob = CoroutineScope(backgroundDispatcher).launch {
            locationUseCase.addressFlow.collect { address = it }
        }
    }

    companion object : ILoggable {

        const val KEY_OUTPUT_ALARM_STATUS = "KEY_OUTPUT_ALARM_STATUS"
        const val OUTPUT_DATA_ALARM_ACTIVATED = "ALARM_ACTIVATED"
        const val OUTPUT_DATA_ALARM_SEND_TO_HUB_ERROR = "ALARM_SEND_TO_HUB_ERROR"
        /**
         * The same ID is used in getForegroundInfo and setForeground, so both refer to one
         * notification.
         */
        private const val ALERT_NOTIFICATION_ID = 700195

        private const val ALERT_DELAY = 5000L
        const val ALERT_WORK_TAG = "ALERT_WORK_TAG"
        private const val WORK_NAME = "ALERT_WORK_NAME"

        /**
         * With ExistingWorkPolicy.KEEP, a second call while an alarm is pending or running leaves
         * that alarm in place. Expedited execution falls back to normal work when the quota is
         * used up.
         */
        fun startAlarm(workManager: WorkManager) {
            log("startAlarm")
            val request = OneTimeWorkRequestBuilder<AlertWorker>()
                .addTag(ALERT_WORK_TAG)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
            workManager.beginUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.KEEP,
                request
            ).enqueue()
        }

        /**
         * Cancels every request carrying the tag. This triggers doWork's finally block, which ends
         * the alarm.
         */
        fun stopAlarm(workManager: WorkManager) {
            log("stopAlarm")
            workManager.cancelAllWorkByTag(ALERT_WORK_TAG)
        }
    }
}
