package com.fenletor.android.mezzo.zwaveDetails.model.usecase

import com.fenletor.android.mezzo.model.devices.zw.ZwAdditionalData
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamListItemModel

/**
 * The list rows of the device's parameters, with the default the hub reported where it did and the
 * value the device last reported; onlyRead keeps only the parameters already read.
 */
internal fun createItemsModel(data: ZwAdditionalData, onlyRead: Boolean): List<ConfigParamListItemModel> {
    val actual = data.actualParamValues.orEmpty()
    val defaults = data.defaultConfigParams.orEmpty().associate { it.number to it.value }
    return data.configParams
        .map { param ->
            ConfigParamListItemModel(
                number = param.number,
                name = param.name,
                description = param.description,
                defaultValue = defaults[param.number] ?: param.defaultValue,
                actualValue = actual[param.number]?.toLong()
            )
        }
        .filter { !onlyRead || it.actualValue != null }
}
