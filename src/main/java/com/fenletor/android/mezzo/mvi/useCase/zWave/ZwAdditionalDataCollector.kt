/*
 * Adapts a collector of nullable ZwAdditionalData so it can collect a flow of Optional values,
 * passing a present value through and an empty Optional as null.
 */
package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.model.devices.zw.ZwAdditionalData
import com.fenletor.android.mezzo.utils.Optional
import kotlinx.coroutines.flow.FlowCollector

class ZwAdditionalDataCollector(
    private val collector: FlowCollector<ZwAdditionalData?>,
) : FlowCollector<Optional<ZwAdditionalData>> {

    override suspend fun emit(value: Optional<ZwAdditionalData>) = collector.emit(
        if (value.isPresent) {
            value.value
        } else {
            null
        }
    )
}
