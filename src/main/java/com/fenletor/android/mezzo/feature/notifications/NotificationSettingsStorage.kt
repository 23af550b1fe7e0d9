/*
 * Keeps per-hub notification settings in the content provider. It offers a live flow for the
 * current hub, a one-shot query for any hub, and a write.
 */
package com.fenletor.android.mezzo.feature.notifications

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.NotificationSettings
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NotificationSettingsStorage(
    private val dispatcher: CoroutineDispatcher,
    private val hubProvider: HubProvider
) : INotificationSettingsStorage {

    /**
     * The hub id is read once, when this is called, so the flow keeps following that hub even
     * after a switch. It yields the first matching row, or null when there is none.
     */
    override fun fetchNotificationSettings(): Flow<NotificationSettings?> = DatabaseObserver.observeEntity(
        NotificationSettings::class.java,
        MezzoContentProvider.CONTENT_URI_NOTIFICATION_SETTINGS,
        selection = "mezzo_id = ?",
        selectionArgs = arrayOf(hubProvider.requireHub().id.toString()),
        dispatcher = dispatcher
    ).map { it.firstOrNull() }

    /**
     * This is a blocking query on the caller's thread, and cupboard's get() gives the first match
     * or null.
     */
    override fun getNotificationSettings(hubId: Long): NotificationSettings? =
        cupboard.query(MezzoContentProvider.CONTENT_URI_NOTIFICATION_SETTINGS, NotificationSettings::class.java)
            .withSelection("mezzo_id = ?", hubId.toString())
            .get()

    override fun updateNotificationSettings(settings: NotificationSettings) {
        settings.updateDb()
    }
}
