package com.fenletor.android.mezzo.helper

import androidx.core.content.edit
import com.fenletor.android.mezzo.preferences

/**
 * The user's settings of the My Health alert, kept in the app's preferences: how the alert reaches
 * people ([AlertOption]) and the text sent to the contacts.
 */
object AlertHelper {

    private const val KEY_ALERT_OPTION = "KEY_HEALTH_ALERT_OPTION"
    private const val KEY_ALERT_MESSAGE = "KEY_HEALTH_ALERT_MESSAGE"

    /** [str] is the text the settings list shows; the alert notification shows only with [NOTIFICATION_AND_SMS]. */
    enum class AlertOption(val str: String) {
        NOTIFICATION_AND_SMS("Notification and SMS"),
        SMS_ONLY("SMS only");

        companion object {
            /** The option shown as [str]; the first option when none is. */
            fun findByStr(str: String): AlertOption = entries.firstOrNull { it.str == str } ?: NOTIFICATION_AND_SMS
        }
    }

    fun getAlertOption(): AlertOption =
        preferences.getString(KEY_ALERT_OPTION, null)
            ?.let { name -> AlertOption.entries.firstOrNull { it.name == name } }
            ?: AlertOption.NOTIFICATION_AND_SMS

    fun setAlertOptions(option: AlertOption) = preferences.edit { putString(KEY_ALERT_OPTION, option.name) }

    /** The stored alert text, or null before one was saved. */
    fun getMessage(): String? = preferences.getString(KEY_ALERT_MESSAGE, null)

    fun setMessage(message: String) = preferences.edit { putString(KEY_ALERT_MESSAGE, message) }

    fun isNotifyAlarms(): Boolean = getAlertOption() == AlertOption.NOTIFICATION_AND_SMS
}
