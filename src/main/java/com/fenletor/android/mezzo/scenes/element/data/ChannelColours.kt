package com.fenletor.android.mezzo.scenes.element.data

/**
 * The five channels of a colour switch as the hub writes them (0..255 each).
 */
data class ChannelColours(
    val warmWhite: Int,
    val coldWhite: Int,
    val red: Int,
    val green: Int,
    val blue: Int
) {
    /**
     * A lit warm channel gives warm white, then cold white; anything else is an RGB colour.
     */
    fun toMezzoColour(): MezzoChannelColour = when {
        warmWhite > 0 -> WhiteWarmActionColour(warmWhite)
        coldWhite > 0 -> WhiteColdActionColour(coldWhite)
        else -> RgbActionColour(red, green, blue)
    }
}
