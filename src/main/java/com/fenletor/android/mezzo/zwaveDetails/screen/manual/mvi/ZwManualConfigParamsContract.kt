/*
 * State, actions and effects of the manual parameter screen. The three fields stay as typed text,
 * and derived flags decide whether Get and Set may run.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.manual.mvi

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

/** The typed parameter number, value and size (1, 2 or 4 bytes), as text. */
data class ZwManualConfigParamsState(
    val paramNumber: String,
    val paramValue: String,
    val paramSize: String,
    val isProgress: Boolean,
    val isSleepingDialogEnabled: Boolean,
) {
    /**
     * Get needs only a number that parses as Int and no request running. Value and size are not
     * checked.
     */
    val isGetEnabled: Boolean get() = !isProgress && paramNumber.toIntOrNull() != null

    /** A number, a value and a size the hub accepts, with the value fitting the size. */
    val isConfigValid: Boolean
        get() {
            paramNumber.toIntOrNull() ?: return false
            val value = paramValue.toLongOrNull() ?: return false
            val size = paramSize.toIntOrNull() ?: return false
            if (size !in VALID_SIZES) return false
            // The value must lie strictly between -2^(8*size) and 2^(8*size). For size 1 the limit
            // is 256, so -255 and 255 pass and 256 fails. Size 4 gives 1L shl 32, which still fits
            // in the Long.
            val limit = 1L shl (8 * size)
            return value > -limit && value < limit
        }

    companion object {
        private val VALID_SIZES = setOf(1, 2, 4)

        /**
         * All fields start empty, so neither Get nor Set is enabled at first.
         */
        fun initial() = ZwManualConfigParamsState("", "", "", isProgress = false, isSleepingDialogEnabled = false)
    }
}

sealed class ZwManualConfigParamsAction {
    data class ParamNumberChanged(val value: String) : ZwManualConfigParamsAction()
    data class ParamValueChanged(val value: String) : ZwManualConfigParamsAction()
    data class ParamSizeChanged(val value: String) : ZwManualConfigParamsAction()
    object GetClicked : ZwManualConfigParamsAction()
    object SetClicked : ZwManualConfigParamsAction()
    object ClearClicked : ZwManualConfigParamsAction()
    object SleepingDialogDismissed : ZwManualConfigParamsAction()
}

sealed class ZwManualConfigParamsEffect {
    data class ShowMessage(val message: UiText) : ZwManualConfigParamsEffect()
}
