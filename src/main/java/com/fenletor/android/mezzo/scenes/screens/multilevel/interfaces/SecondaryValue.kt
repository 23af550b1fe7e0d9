package com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces

/**
 * A page whose scale is not the one the value is kept in.
 */
interface SecondaryValue {
    /**
     * The kept value in this page's scale.
     */
    fun convertFromStandard(value: Double): Double

    /**
     * This page's value in the kept scale.
     */
    fun getMainValue(value: Double): Double
}
