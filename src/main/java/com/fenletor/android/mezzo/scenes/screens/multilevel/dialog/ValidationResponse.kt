package com.fenletor.android.mezzo.scenes.screens.multilevel.dialog

/**
 * Whether a typed value is accepted, and the number it stands for.
 */
sealed interface ValidationResponse {
    data class Success(val value: Double) : ValidationResponse
    object Failure : ValidationResponse
}
