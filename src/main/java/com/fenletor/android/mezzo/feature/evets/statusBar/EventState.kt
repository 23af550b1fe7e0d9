package com.fenletor.android.mezzo.feature.evets.statusBar

import androidx.annotation.DrawableRes

/**
 * The last hub event the status bar shows: its icon and text.
 */
data class EventState(@DrawableRes val icon: Int, val message: String)
