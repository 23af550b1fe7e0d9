package com.fenletor.android.mezzo.scenes.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The options of the option selection: the sensor types of a binary sensor, or the buttons of a
 * central scene controller.
 */
sealed interface OptionBundle : Parcelable

@Parcelize
data class BinarySensorOptionBundle(val sensors: List<Int>) : OptionBundle

@Parcelize
data class CentralSceneOptionBundle(val buttons: List<CentralSceneButton>) : OptionBundle
