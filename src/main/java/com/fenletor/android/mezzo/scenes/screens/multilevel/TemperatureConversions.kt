/*
 * Converts between Fahrenheit and Celsius: 212.0 to 100.0 and back.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel

fun Double.toCelsius(): Double = (this - 32) * 5 / 9

fun Double.toFahrenheit(): Double = this * 9 / 5 + 32
