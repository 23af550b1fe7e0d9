/*
 * Compose previews that draw the program options screen, one of its fields and its action bar in
 * fixed states. Each full-screen preview starts from previewState, which wraps one previewField in
 * a baseline ProgramOptionsUiState, and changes a few flags with copy before passing it to
 * ProgramOptionsPreview. ProgramOptionsPreview puts NativeProgramOptionsScreen inside MezzoTheme
 * with a remembered SnackbarHostState. The single-field previews keep their value in remembered
 * mutable state, so the shown value follows onValueChange.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.tooling.preview.Preview
import com.ness.programoptions.model.ProgramOptionDefinition
import com.ness.programoptions.model.ProgramOptionFieldState
import com.ness.programoptions.model.ProgramOptionFieldType
import com.ness.programoptions.model.ProgramOptionLoadStatus
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme

@Preview(
    name = "Program options - loading",
    showBackground = true,
    backgroundColor = 0xFFF5F5F5,
)
@Composable
private fun LoadingProgramOptionsPreview() {
    // Keeps the baseline field and changes only the screen-level isLoading flag.
    ProgramOptionsPreview(
        state = previewState().copy(isLoading = true),
    )
}

@Preview(
    name = "Program options - edited",
    showBackground = true,
    backgroundColor = 0xFFF5F5F5,
)
@Composable
private fun EditedProgramOptionsPreview() {
    // Marks the field and the screen as edited, with an editedValue of "12" that differs from the
    // default deviceValue of "30".
    ProgramOptionsPreview(
        state = previewState(previewField(editedValue = "12", isEdited = true)).copy(isEdited = true),
    )
}

@Preview(
    name = "Program options - failed field",
    showBackground = true,
    backgroundColor = 0xFFF5F5F5,
)
@Composable
private fun FailedProgramOptionPreview() {
    // The error sits on the field while the screen-level errorMessage stays null. The
    // collection-error preview below does the opposite.
    ProgramOptionsPreview(
        state = previewState(
            previewField(
                status = ProgramOptionLoadStatus.FAILED,
                errorMessage = "Unable to read program option",
            ),
        ),
    )
}

@Preview(
    name = "Program options - submitting",
    showBackground = true,
    backgroundColor = 0xFFF5F5F5,
)
@Composable
private fun SubmittingProgramOptionsPreview() {
    ProgramOptionsPreview(
        state = previewState().copy(isSubmitting = true),
    )
}

@Preview(
    name = "Program options - collection error",
    showBackground = true,
    backgroundColor = 0xFFF5F5F5,
)
@Composable
private fun CollectionErrorProgramOptionsPreview() {
    // Clears the fields and sets a screen-level message, so the whole screen is in error rather
    // than a single field.
    ProgramOptionsPreview(
        state = previewState().copy(
            fields = emptyList(),
            errorMessage = "Unable to load settings",
        ),
    )
}

@Preview(
    name = "Program options - empty",
    showBackground = true,
    backgroundColor = 0xFFF5F5F5,
)
@Composable
private fun EmptyProgramOptionsPreview() {
    // No fields and no error message, which sets this case apart from the collection-error
    // preview.
    ProgramOptionsPreview(
        state = previewState().copy(fields = emptyList()),
    )
}

@Preview(showBackground = true)
@Composable
private fun ProgramOptionFieldPreview() {
    MezzoTheme {
        // remember keeps the text across recompositions, and onValueChange writes back into it.
        // Here editedValue is null and isEdited is false, so the field matches deviceValue "30".
        var value by remember { mutableStateOf("30") }
        ProgramOptionField(
            field = ProgramOptionFieldState(
                definition = ProgramOptionDefinition(
                    controllerId = 1,
                    controllerUid = "1",
                    optionNumber = 1,
                    label = "Entry delay",
                    type = ProgramOptionFieldType.NUMBER,
                    defaultValue = "30",
                ),
                deviceValue = "30",
                editedValue = null,
                isEdited = false,
                status = ProgramOptionLoadStatus.LOADED,
                errorMessage = null,
            ),
            value = value,
            onValueChange = { value = it },
            isEnabled = true,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ProgramOptionSwitchFieldPreview() {
    MezzoTheme {
        // Here editedValue is tied to the local value "0" while deviceValue is "1", yet isEdited
        // stays false.
        var value by remember { mutableStateOf("0") }
        ProgramOptionField(
            field = ProgramOptionFieldState(
                definition = ProgramOptionDefinition(
                    controllerId = 1,
                    controllerUid = "1",
                    optionNumber = 2,
                    label = "Master override",
                    type = ProgramOptionFieldType.SWITCH,
                    defaultValue = "0",
                ),
                deviceValue = "1",
                editedValue = value,
                isEdited = false,
                status = ProgramOptionLoadStatus.LOADED,
                errorMessage = null,
            ),
            value = value,
            onValueChange = { value = it },
            isEnabled = true,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun LoadingProgramOptionSwitchFieldPreview() {
    MezzoTheme {
        // The device value is empty and the status is LOADING, with isEnabled false. This pairs an
        // edited value of "1" with a field whose value has not yet been read.
        var value by remember { mutableStateOf("1") }
        ProgramOptionField(
            field = ProgramOptionFieldState(
                definition = ProgramOptionDefinition(
                    controllerId = 1,
                    controllerUid = "1",
                    optionNumber = 2,
                    label = "Master override",
                    type = ProgramOptionFieldType.SWITCH,
                    defaultValue = "0",
                ),
                deviceValue = "",
                editedValue = value,
                isEdited = true,
                status = ProgramOptionLoadStatus.LOADING,
                errorMessage = null,
            ),
            value = value,
            onValueChange = { value = it },
            isEnabled = false,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ProgramOptionsActionBarPreview() {
    MezzoTheme {
        // hasEdits is true and isSubmitting is false, with no-op callbacks, so the bar is drawn
        // with edits pending and nothing sent.
        ProgramOptionsActionBottomBar(
            hasEdits = true,
            isSubmitting = false,
            isEnabled = true,
            onDiscard = {},
            onUpload = {},
        )
    }
}

@Composable
private fun ProgramOptionsPreview(
    state: ProgramOptionsUiState,
) {
    MezzoTheme {
        // remember keeps the same host state for the life of the preview instead of creating a new
        // one on each recomposition.
        val snackbarHostState = remember { SnackbarHostState() }
        // The trailing lambda is empty, so whatever the screen passes to it has no effect here.
        NativeProgramOptionsScreen(
            state = state,
            snackbarHostState = snackbarHostState,
        ) { }
    }
}

/**
 * Baseline screen state for the full-screen previews. The second argument is given positionally as
 * null between named ones, and isGlobalLock is true here, so every full-screen preview inherits it
 * unless copy overrides it.
 */
private fun previewState(
    field: ProgramOptionFieldState = previewField(),
) = ProgramOptionsUiState(
    fields = listOf(field),
    null,
    errorMessage = null,
    isLoading = false,
    isSubmitting = false,
    isGlobalLock = true,
    isEdited = false,
)

/**
 * Builds one loaded TEXT field whose deviceValue "30" equals its defaultValue "30", with maxLength
 * 3. Callers pass only the arguments that set their case apart, for example editedValue "12" with
 * isEdited true.
 */
private fun previewField(
    editedValue: String? = null,
    isEdited: Boolean = false,
    status: ProgramOptionLoadStatus = ProgramOptionLoadStatus.LOADED,
    errorMessage: String? = null,
    type: ProgramOptionFieldType = ProgramOptionFieldType.TEXT,
    deviceValue: String = "30",
) = ProgramOptionFieldState(
    definition = ProgramOptionDefinition(
        controllerId = 1,
        controllerUid = "1",
        optionNumber = 1,
        label = "Entry delay",
        type = type,
        defaultValue = "30",
        maxLength = 3,
    ),
    deviceValue = deviceValue,
    editedValue = editedValue,
    isEdited = isEdited,
    status = status,
    errorMessage = errorMessage,
)
