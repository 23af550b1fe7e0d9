/*
 * Converts a 0–255 white level to a rounded percentage; for example, 128 gives 50.
 */
package com.fenletor.android.mezzo.scenes.element.data

sealed interface WhiteActionColour : MezzoChannelColour {

    val value: Int

    override fun getPercent(): Int = Math.rint(value / 2.55).toInt()

}
