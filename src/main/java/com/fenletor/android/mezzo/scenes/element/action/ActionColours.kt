package com.fenletor.android.mezzo.scenes.element.action

/**
 * Which of the hub's light colours are lit: 1 on, 0 off.
 */
data class ActionColours(val red: Int, val green: Int, val blue: Int)
