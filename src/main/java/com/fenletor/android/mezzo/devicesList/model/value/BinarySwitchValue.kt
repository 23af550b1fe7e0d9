package com.fenletor.android.mezzo.devicesList.model.value

/**
 * Z-Wave binary switch value: 0 is off, any other level is on (the switch is set with 255).
 */
enum class BinarySwitchValue(val uniqueCode: Int) {
    OFF(0),
    ON(255);

    companion object {
        fun getBy(value: Int): BinarySwitchValue = if (value == OFF.uniqueCode) OFF else ON
    }
}
