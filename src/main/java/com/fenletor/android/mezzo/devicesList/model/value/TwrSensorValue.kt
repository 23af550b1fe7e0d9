/*
 * State of a TWR sensor row: sealed or unsealed.
 */
package com.fenletor.android.mezzo.devicesList.model.value

enum class TwrSensorValue {
    SEALED,
    UNSEALED
}
