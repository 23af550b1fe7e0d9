package com.fenletor.android.mezzo.zwaveDetails.model.dto

/**
 * The parameter list: progressValue (0..100) while the parameters are read, isWaitingWakeup while
 * a sleeping device is awaited.
 */
data class ConfigParamsListModel(
    val progressValue: Int?,
    val isWaitingWakeup: Boolean,
    val items: List<ConfigParamListItemModel>
)

/** One parameter of the list; actualValue is null until the device reported it. */
data class ConfigParamListItemModel(
    val number: Int,
    val name: String,
    val description: String,
    val defaultValue: Long,
    val actualValue: Long?,
) {
    /** Parameters already read sort before the others. */
    val readySectionInSet: Boolean get() = actualValue == null
}
