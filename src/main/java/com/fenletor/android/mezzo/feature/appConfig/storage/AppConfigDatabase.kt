package com.fenletor.android.mezzo.feature.appConfig.storage

import com.fenletor.android.mezzo.feature.appConfig.dbModel.AppConfigDbModel
import com.fenletor.mezzo.sphere.data.dataSource.AppConfigDeviceType
import kotlinx.coroutines.flow.Flow

/** The stored app configs, one for each account type. */
interface AppConfigDatabase {
    /** Every stored config, emitted again after each change. */
    fun observeAll(): Flow<List<AppConfigDbModel>>

    /** Stores each config, replacing the one of the same account type. */
    fun createOrUpdateAll(configs: List<AppConfigDbModel>)

    fun getByType(type: AppConfigDeviceType): AppConfigDbModel?

    fun deleteAll()
}
