/*
 * Data record of a device's integer type and option, its sensor flag and a nullable siren option.
 */
package com.fenletor.android.mezzo.api.response.json

data class TwrDevice(val type: Int,
                     val option: Int,
                     val isSensor: Boolean,
                     val radioSirenOption: Int?
                     ): BaseJsonResponse() {
    /**
     * Returns type unchanged; it is outside the constructor, so equals and copy ignore it.
     */
    val wirelessType: Int get() = type
}
