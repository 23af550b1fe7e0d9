/*
 * Implements AppConfigDatabase with cupboard and the content resolver on the app config table, one
 * row per device type.
 */
package com.fenletor.android.mezzo.feature.appConfig.storage

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.mezzoContentResolver
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.feature.appConfig.dbModel.AppConfigDbModel
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import com.fenletor.mezzo.sphere.data.dataSource.AppConfigDeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class AppConfigDatabaseImpl(private val dispatcher: CoroutineDispatcher) : AppConfigDatabase {

    private val uri get() = MezzoContentProvider.CONTENT_URI_APP_CONFIG

    override fun observeAll(): Flow<List<AppConfigDbModel>> =
        DatabaseObserver.observeEntity(AppConfigDbModel::class.java, uri, dispatcher = dispatcher)

    /**
     * Each config takes the row id stored for its type, so updateDb overwrites that row; a null
     * type or no match leaves id null. A later config of the same type in one list replaces the
     * earlier one.
     */
    override fun createOrUpdateAll(configs: List<AppConfigDbModel>) {
        configs.forEach { config ->
            config.id = config.deviceType?.let { getByType(it) }?.id
            config.updateDb()
        }
    }

    override fun getByType(type: AppConfigDeviceType): AppConfigDbModel? =
        cupboard.query(uri, AppConfigDbModel::class.java).withSelection("device_type = ?", type.name).get()

    override fun deleteAll() {
        // A null selection deletes every row at this uri.
        mezzoContentResolver.delete(uri, null, null)
    }
}
