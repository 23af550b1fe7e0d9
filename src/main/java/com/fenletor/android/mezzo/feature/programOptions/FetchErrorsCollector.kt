/*
 * Wraps a collector, turning each emitted program-option list into MezzoError values before
 * forwarding them.
 */
package com.fenletor.android.mezzo.feature.programOptions

import com.fenletor.android.mezzo.model.ProgramOption
import com.fenletor.mezzo.programOptions.domain.model.MezzoError
import kotlinx.coroutines.flow.FlowCollector

class FetchErrorsCollector<T>(val collector: FlowCollector<List<MezzoError>>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Reads only the first option's value, cut into pairs: a value of length six yields three
        // errors, and no option or a null value emits an empty list.
        @Suppress("UNCHECKED_CAST")
        collector.emit(
            (value as List<ProgramOption>).firstOrNull()?.value?.chunked(2)
                ?.map { MezzoError(it) }
                ?: listOf()
        )

    }

}
