/*
 * Forwards each emitted list of AppConfigDbModel rows to the wrapped collector as a list of their
 * toDto() results.
 */
package com.fenletor.android.mezzo.feature.appConfig.storage

import com.fenletor.android.mezzo.feature.appConfig.dbModel.AppConfigDbModel
import kotlinx.coroutines.flow.FlowCollector

class AccountsFlowMapCollector<T>(private val collector: FlowCollector<Any>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as List<*>).map { (it as AppConfigDbModel).toDto() })
    }
}
