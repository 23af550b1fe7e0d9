/*
 * Serializable model for a JSON config object whose only field is a required list of generic
 * config items.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigApplicationEntity(
    val items: List<AppConfigItemEntity>
) {

    /**
     * These string code constants live here for callers. Nothing in the class compares them with
     * the decoded items.
     */
    companion object {
        const val CODE_ALERT_CONTACTS = "alert_contacts"
        const val CODE_CAMERA_SETTINGS = "camera_app_settings"
        const val CODE_NOTIFICATION_SETTINGS = "notification_settings"
        const val CODE_TRUSTED_SSIDS = "trusted_ssids"
        const val CODE_REMINDERS = "reminders"
        const val CODE_DATA_CLEANSING = "data_cleansing"
        const val CODE_SYNC_ALL = "sync_all"
    }
}
