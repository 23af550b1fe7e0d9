/*
 * An RGB colour that formats itself as a hex string, maps to core channels with the first two set
 * to 0, and rates brightness by its strongest channel, 255 giving 100.
 */
package com.fenletor.android.mezzo.scenes.element.data

import kotlinx.parcelize.Parcelize

@Parcelize
data class RgbActionColour(val red: Int, val green: Int, val blue: Int) : MezzoChannelColour {

    /**
     * (255, 128, 0) gives #FF8000.
     */
    fun toHexString(): String = String.format("#%02X%02X%02X", red, green, blue)

    override fun toCoreColor(): ChannelColours = ChannelColours(0, 0, red, green, blue)

    /**
     * The brightness of the strongest channel.
     */
    override fun getPercent(): Int = Math.rint(maxOf(red, green, blue) / 2.55).toInt()

    companion object {
        val red: RgbActionColour get() = RgbActionColour(255, 0, 0)
    }
}
