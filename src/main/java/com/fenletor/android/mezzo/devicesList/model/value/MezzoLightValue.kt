package com.fenletor.android.mezzo.devicesList.model.value

/**
 * Level of the hub's own light, as its program option stores it.
 */
enum class MezzoLightValue(val uniqueCode: Int) {
    OFF(0),
    LOW(1),
    MEDIUM(2),
    HIGH(3)
}
