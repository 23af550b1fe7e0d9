/*
 * Sends the same alert SMS to a list of contacts once every five minutes, and tracks whether each
 * contact's message went through. It receives its own send-result broadcasts and posts a
 * notification once no contact is still waiting. distributeAlertMessage registers the receiver
 * before it starts the send loop, so results from the first round can reach onReceive. The send
 * loop and onReceive share the statuses map and both lock on it. unregister cancels the loop and
 * removes the receiver. Setting location or address passes the value to the SmsBuilder, which uses
 * it for the messages built after that.
 */
package com.fenletor.android.mezzo.androidService.alert

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Build
import android.telephony.SmsManager
import com.fenletor.android.mezzo.androidService.alert.SmsStatus.WAITING
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.model.Contact
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.notify
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SmsSender : BroadcastReceiver(), ILoggable {

    /**
     * This IO scope runs both the send loop and the handling of each result; unregister cancels
     * it, which ends the loop at its next isActive check.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private val smsBuilder = SmsBuilder()
    /**
     * Holds one status per contact for the current round only, because sendSms clears it at the
     * start of every round.
     */
    private val statuses = HashMap<Contact, SmsStatus>()

    /**
     * Created on first use; from API 31 it comes from the system service, and on older versions
     * from getDefault.
     */
    private val smsManager: SmsManager by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            appContext.getSystemService(SmsManager::class.java)
        } else {
            SmsManager.getDefault()
        }
    }

    /**
     * Any exception, such as the one unregisterReceiver throws when the receiver is not
     * registered, is only logged.
     */
    fun unregister() {
        try {
            coroutineScope.cancel(CancellationException("SmsSender has been unregistered"))
            appContext.unregisterReceiver(this)
        } catch (e: Exception) {
            log ("unregister error: ${e.message}")
        }
    }

    fun distributeAlertMessage(contacts: List<Contact>) {
        val activatedExportedFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        if (activatedExportedFlag) {
            // On API 33 and above the receiver is not exported, so it only gets broadcasts sent
            // from this app.
            appContext.registerReceiver(this, IntentFilter(ACTION_RECEIVE_SMS_RESULT), Context.RECEIVER_NOT_EXPORTED)
        } else {
            appContext.registerReceiver(this, IntentFilter(ACTION_RECEIVE_SMS_RESULT))
        }

        sendSmsSeries(contacts)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The result code is read here, synchronously, because a receiver's result fields are only
        // valid while onReceive is running.
        val code = resultCode
        val message = resultMessage()
        coroutineScope.launch {
            synchronized(statuses) {
                // A missing id (default -1) or a contact from a round that was already cleared
                // finds no key, and the coroutine ends with nothing changed.
                val contact = findContact(intent.getLongExtra(KEY_CONTACT_ID, -1L)) ?: return@launch
                val partIdx = intent.getIntExtra(KEY_PART_IDX, 0)
                val partSize = intent.getIntExtra(KEY_PART_SIZE, 0)
                log("sms part ${partIdx + 1}/$partSize for contact ${contact.id}: $message")
                // A failure on any part marks the contact FAILED. SENT is set only by an OK result
                // for the last part while the contact is still WAITING, so an earlier failure
                // stays in place; with 3 parts, only partIdx 2 can set SENT.
                if (code != Activity.RESULT_OK) {
                    statuses[contact] = SmsStatus.FAILED
                } else if (partIdx == partSize - 1 && statuses[contact] == WAITING) {
                    statuses[contact] = SmsStatus.SENT
                }
                // Every result that comes in after all contacts have left WAITING posts the
                // summary again.
                if (noWaitingSms()) {
                    notifySmsStatuses()
                }
            }
        }
    }

    private fun sendSmsSeries(contacts: List<Contact>) {
        coroutineScope.launch {
            while (coroutineScope.isActive) {
                // sendSms is passed as the callback that receives the built text, and then the
                // loop sleeps for ALERT_SMS_FREQUENCY.
                smsBuilder.buildMessage {
                    sendSms(it, contacts)
                }
                Thread.sleep(ALERT_SMS_FREQUENCY)
            }
        }
    }


    private fun sendSms(text: String, contacts: List<Contact>) {
        // The text is split once and the same parts are sent to every contact.
        val parts: ArrayList<String> = smsManager.divideMessage(text)
        synchronized(statuses) {
            // Clearing the map drops the previous round, so late results from that round no longer
            // match a contact in findContact.
            statuses.clear()
            contacts.forEach { contact ->
                statuses[contact] = WAITING
                sendSms(contact, parts)
            }
        }
    }

    // Describes the result code of the received sms broadcast
    private fun resultMessage(): String = when (resultCode) {
        Activity.RESULT_OK -> "OK"
        SmsManager.RESULT_ERROR_GENERIC_FAILURE -> "Generic failure cause"
        SmsManager.RESULT_ERROR_RADIO_OFF -> "Radio is turned off"
        SmsManager.RESULT_ERROR_NULL_PDU -> "No pdu provided"
        SmsManager.RESULT_ERROR_NO_SERVICE -> "Service is currently unavailable"
        else -> "Unknown error"
    }

    private fun findContact(id: Long): Contact? =
        statuses.keys.firstOrNull { it.id == id }

    /**
     * Called only from onReceive while the statuses lock is held; an empty map builds nothing, so
     * no notification is posted.
     */
    private fun notifySmsStatuses() {
        val builder = StringBuilder()
        statuses.keys.forEach { contact ->
            builder.append("${contact.name} - ${statuses[contact]},\n")
        }
        if (builder.isNotEmpty()) {
            // drop the trailing ",\n"
            builder.setLength(builder.length - 2)
            notify(
                "Mezzo health alert sms status",
                builder.toString(),
                tag = NotificationTag.HEALTH_SMS_STATUS
            )
        }
    }

    private fun sendSms(contact: Contact, parts: ArrayList<String>) {
        val sIntents: ArrayList<PendingIntent> = arrayListOf()
        for (i in 0..parts.lastIndex) {
            // Each part gets its own intent that carries the contact id, the part index and the
            // part count, so onReceive can tell which result is for the last part.
            val intent = buildIntent(contact, i, parts.size)
                .setPackage(appContext.packageName)
            sIntents.add(buildPendingIntent(contact, i, intent))
        }
        // Passing null uses the default service centre, and the empty list asks for no delivery
        // reports; only sent results come back.
        smsManager.sendMultipartTextMessage(
            contact.phoneNumber,
            null,
            parts,
            sIntents,
            ArrayList()
        )
    }

    /**
     * Separate request codes keep the PendingIntents apart, because intents that differ only in
     * their extras would otherwise match the same PendingIntent.
     */
    private fun buildPendingIntent(
        contact: Contact,
        index: Int,
        intent: Intent
    ): PendingIntent = PendingIntent.getBroadcast(
        appContext,
        buildRequestCode(contact, index),
        intent,
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * For example, contact id 7 and part 2 give 7 * 10000 + 2 = 70002; the id must not be null.
     */
    private fun buildRequestCode(contact: Contact, index: Int): Int =
        (contact.id!! * REQUEST_CODE_KEY + index).toInt()

    private fun buildIntent(
        contact: Contact,
        index: Int,
        size: Int
    ) = Intent(ACTION_RECEIVE_SMS_RESULT).apply {
        putExtra(KEY_CONTACT_ID, contact.id!!)
        putExtra(KEY_PART_IDX, index)
        putExtra(KEY_PART_SIZE, size)
    }

    var location: Location? = null
        set(value) {
            field = value
            smsBuilder.setLocation(value)
        }

    var address: String = ""
        set(value) {
            field = value
            smsBuilder.setAddress(value)
        }


    private fun noWaitingSms(): Boolean {
        return statuses.values.none { it == WAITING }
    }


    companion object {
        /**
         * Five minutes, which is 300000 ms.
         */
        private val ALERT_SMS_FREQUENCY = TimeUnit.MINUTES.toMillis(5)

        const val ACTION_RECEIVE_SMS_RESULT = "Action"
        const val KEY_PART_IDX = "part"
        const val KEY_PART_SIZE = "part_size"
        const val KEY_CONTACT_ID = "contact_idx"
        private const val REQUEST_CODE_KEY = 10000
    }
}
