/*
 * Turns the screen state, plus whether the hub transport is ready, into what the screen draws. It
 * also picks the message to show after a submit.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.ness.programoptions.domain.ProgramOptionValidator
import com.ness.programoptions.model.InterruptedOperation
import com.ness.programoptions.model.ProgramOptionFieldState
import com.ness.programoptions.model.ProgramOptionLoadStatus
import com.ness.programoptions.model.ProgramOptionsScreenState

data class ProgramOptionsUiState(
    val fields: List<ProgramOptionFieldState>,
    val interruptedOperation: InterruptedOperation?,
    val errorMessage: String?,
    val isCollectionBusy: Boolean,
    val isSubmitting: Boolean,
    val isTransportReady: Boolean,
    val canSubmit: Boolean,
)

/** Submit needs the hub, no work in progress, and at least one edit, every edit valid. */
internal fun ProgramOptionsScreenState.toUiState(isTransportReady: Boolean): ProgramOptionsUiState {
    /**
     * Only LOADING makes the collection count as busy.
     */
    val isBusy = collectionStatus == ProgramOptionLoadStatus.LOADING
    /**
     * Only edited fields are validated, so unedited ones never block submit. For example, two
     * edits with one invalid give canSubmit false, and no edits also give false.
     */
    val edited = fields.filter { it.isEdited }
    return ProgramOptionsUiState(
        fields = fields,
        interruptedOperation = interruptedOperation,
        errorMessage = collectionError,
        isCollectionBusy = isBusy,
        isSubmitting = isSubmitting,
        isTransportReady = isTransportReady,
        canSubmit = isTransportReady && !isBusy && !isSubmitting && edited.isNotEmpty() &&
            edited.all { ProgramOptionValidator.validate(it.definition, it.displayedValue).isValid },
    )
}

/**
 * The interrupted case is checked first, so it wins even when lastSubmitSucceeded is true. A null
 * lastSubmitSucceeded falls through to the failure message.
 */
@StringRes
internal fun ProgramOptionsScreenState.submitFeedbackMessage(): Int = when {
    interruptedOperation != null -> R.string.program_options_submit_interrupted
    lastSubmitSucceeded == true -> R.string.program_options_submit_success
    else -> R.string.program_options_submit_failed
}
