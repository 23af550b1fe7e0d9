/*
 * The event a SensorZWave row shows, next to its eventTime.
 */
package com.fenletor.android.mezzo.devicesList.model.value

enum class ZWaveSensorValue {
    DOOR_WINDOW_OPENED,
    DOOR_WINDOW_CLOSED,
    TAMPER,
    MOTION_DETECTED
}
