package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.ItemViewState

/** The buttons of the hardware settings screen. */
data class HardwareUiState(
    val connectivityButton: ItemState,
    val cloudActivityButton: ItemState,
    val cloudBackupsButton: ItemState,
    val deviceLightsButton: ItemViewState,
    val soundsButton: ItemState,
    val deviceTimeButton: ItemState,
    val lowPowerModesButton: ItemViewState,
    val twrDevicesHealthButton: ItemState,
    val rebootDeviceButton: ItemState,
    val factoryDefaultButton: ItemState,
    val hardwareErrorsButton: ItemState,
) {
    /** The hub's light levels: the program option's value and its name. */
    enum class LightItem(val value: Int, val text: String) {
        OFF(0, "Off"),
        LOW(1, "Low"),
        MEDIUM(2, "Medium"),
        HIGH(3, "High");

        companion object {
            /** An unknown value reads as OFF. */
            fun fromValue(value: Int): LightItem = entries.find { it.value == value } ?: OFF

            /** An unknown name reads as OFF. */
            fun fromText(text: String): LightItem = entries.find { it.text == text } ?: OFF
        }
    }
}
