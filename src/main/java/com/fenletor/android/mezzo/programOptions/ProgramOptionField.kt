/*
 * Draws one program option as a Compose row and reports user input through ProgramOptionsAction
 * callbacks; the ProgramOptionFieldState it is given is only read. ProgramOptionField picks a body
 * from the field's load status and type: a switch row, a disabled placeholder while a read is
 * pending, an error box after a failed read, a dropdown for STRINGS, or a free-text field. Each
 * non-switch body reports its text field's pixel height, and the row's refresh button is sized to
 * match that height. Edits go out as Edit with the option number and a string value, refreshes as
 * RowRefresh, and a dot marks values that differ from the factory default.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ness.programoptions.domain.ProgramOptionValidator
import com.ness.programoptions.model.ProgramOptionDefinition
import com.ness.programoptions.model.ProgramOptionFieldState
import com.ness.programoptions.model.ProgramOptionFieldType
import com.ness.programoptions.model.ProgramOptionLoadStatus
import com.ness.programoptions.model.ProgramOptionValueNormalizer
import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.errorColour
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor
import com.fenletor.mezzo.sharedAndroidUI.compose.view.MezzoItemSwitchView

/**
 * Switch options keep their value as a string; the switch shows as on only when displayedValue is
 * exactly "1", so any other value, null included, shows it as off.
 */
private const val SWITCH_OFF_VALUE = "0"
private const val SWITCH_ON_VALUE = "1"
/**
 * Fill of the dot drawn at the top end of a row whose value differs from its factory default.
 */
private val customizedMarkerColor = Color(0xFFFF9500)

/**
 * Chooses the layout for one option and overlays the customized-value dot; all changes leave
 * through onAction.
 */
@Composable
fun ProgramOptionField(
    field: ProgramOptionFieldState,
    onAction: (ProgramOptionsAction) -> Unit
) {
    // PENDING and LOADING are treated the same, so a queued read and a running read both show the
    // spinner and the disabled placeholder.
    val isWaitingForRead =
        field.status == ProgramOptionLoadStatus.PENDING || field.status == ProgramOptionLoadStatus.LOADING
    val density = LocalDensity.current
    // Keyed on the option number, so a recomposed row that now shows a different option starts
    // again from 56.dp until its control reports a measured height.
    var controlHeight by remember(field.definition.number) { mutableStateOf(56.dp) }
    // Converts the reported pixel height to Dp with the current density, e.g. 168 px at density
    // 3.0 gives 56.dp. That value then sizes the refresh box, which centers the icon against the
    // text field rather than against the field plus its hint.
    val onControlHeightChanged: (Int) -> Unit = { heightPx: Int ->
        controlHeight = with(density) { heightPx.toDp() }
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        // A switch whose read FAILED does not take this branch; it uses the generic row, so it
        // gets the error box and a refresh icon tinted with the error colour.
        if (field.definition.type == ProgramOptionFieldType.SWITCH && field.status != ProgramOptionLoadStatus.FAILED) {
            SwitchProgramOptionField(field, onAction)
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 96.dp)
                    .padding(start = 16.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Order matters: a pending read wins over every other state, and a failed read
                    // wins over the STRINGS check, so the dropdown and the editable field only
                    // appear for values that were read.
                    when {
                        isWaitingForRead -> LoadingProgramOption(field, onControlHeightChanged)
                        field.status == ProgramOptionLoadStatus.FAILED ->
                            FailedProgramOption(field, onControlHeightChanged)

                        field.definition.type == ProgramOptionFieldType.STRINGS ->
                            SelectionField(field, onAction, onControlHeightChanged)

                        else -> EditableProgramOption(field, onAction, onControlHeightChanged)
                    }
                }
                // The refresh control sits beside the body and takes the last measured control
                // height instead of the full row height.
                ProgramOptionRefreshControl(field, isWaitingForRead, controlHeight, onAction)
            }
        }
        // Hidden while a read is pending, because the displayed value may not be the device value
        // yet.
        if (field.isDifferentFromFactoryDefault() && !isWaitingForRead) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 7.dp, end = 7.dp)
                    .size(8.dp)
                    .background(customizedMarkerColor, CircleShape)
                    .semantics {
                        // Plain English text rather than a string resource, read by accessibility
                        // services in place of the unlabeled dot.
                        contentDescription =
                            "${field.definition.title}, customized value, differs from default"
                    }
            )
        }
    }
}

/**
 * Refresh slot of the generic row: a spinner while waiting, otherwise a button that sends
 * RowRefresh for this option number.
 */
@Composable
private fun ProgramOptionRefreshControl(
    field: ProgramOptionFieldState,
    isWaitingForRead: Boolean,
    controlHeight: Dp,
    onAction: (ProgramOptionsAction) -> Unit
) {
    // Width is a fixed 48.dp and height follows the measured control, so the slot lines up with
    // the field's outline box.
    Box(
        modifier = Modifier.size(48.dp, controlHeight),
        contentAlignment = Alignment.Center
    ) {
        if (isWaitingForRead) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = colorPrimary,
                strokeWidth = 2.dp
            )
        } else {
            IconButton(
                onClick = { onAction(ProgramOptionsAction.RowRefresh(field.definition.number)) },
                modifier = Modifier.fillMaxSize()
            ) {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = stringResource(
                        R.string.program_options_refresh_description,
                        field.definition.title
                    ),
                    modifier = Modifier.size(32.dp),
                    tint = if (field.status == ProgramOptionLoadStatus.FAILED) errorColour else colorPrimary
                )
            }
        }
    }
}

/**
 * Row used for SWITCH options that have not failed; it repeats the waiting check and draws its own
 * refresh slot rather than using ProgramOptionRefreshControl.
 */
@Composable
internal fun SwitchProgramOptionField(
    field: ProgramOptionFieldState,
    onAction: (ProgramOptionsAction) -> Unit
) {
    val isWaitingForRead =
        field.status == ProgramOptionLoadStatus.PENDING || field.status == ProgramOptionLoadStatus.LOADING

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 96.dp)
            .padding(end = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Toggling sends Edit with "1" or "0" and does not change the switch itself; it only
        // appears toggled once displayedValue comes back as "1".
        MezzoItemSwitchView(
            title = field.definition.title,
            isChecked = field.displayedValue == SWITCH_ON_VALUE,
            onCheckedChange = {
                onAction(
                    ProgramOptionsAction.Edit(
                        field.definition.number,
                        if (it) SWITCH_ON_VALUE else SWITCH_OFF_VALUE
                    )
                )
            },
            modifier = Modifier.weight(1f),
            description = field.errorMessage ?: field.definition.hint,
            enabled = field.definition.allowSet && !isWaitingForRead
        )
        // The switch row has no measured control height, so the refresh slot uses a fixed 64.dp
        // height.
        Box(
            modifier = Modifier.size(48.dp, 64.dp),
            contentAlignment = Alignment.Center
        ) {
            if (isWaitingForRead) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = colorPrimary,
                    strokeWidth = 2.dp
                )
            } else {
                IconButton(
                    onClick = { onAction(ProgramOptionsAction.RowRefresh(field.definition.number)) },
                    modifier = Modifier.fillMaxSize()
                ) {
                    Icon(
                        imageVector = Icons.Default.Refresh,
                        contentDescription = stringResource(
                            R.string.program_options_refresh_description,
                            field.definition.title
                        ),
                        modifier = Modifier.size(32.dp),
                        tint = colorPrimary
                    )
                }
            }
        }
    }
}

/**
 * Read-only placeholder for a pending read; it shows the known or default value in a disabled
 * field so the row keeps its shape.
 */
@Composable
internal fun LoadingProgramOption(
    field: ProgramOptionFieldState,
    onControlHeightChanged: (Int) -> Unit = {}
) {
    // Falls back to the factory default when nothing has been read or edited yet; if both are null
    // the field is empty.
    val rawValue = field.displayedValue ?: field.definition.defaultValue
    // For STRINGS the stored value is an index into definition.values, e.g. "2" with values Off,
    // 15 s, 30 s shows "30 s"; a non-numeric or out-of-range index shows an empty field.
    val value = if (field.definition.type == ProgramOptionFieldType.STRINGS) {
        rawValue?.toIntOrNull()
            ?.let { field.definition.values.getOrNull(it) }
            ?: ""
    } else {
        rawValue ?: ""
    }
    // onValueChange is empty and enabled is false, so no input can reach onAction from this
    // placeholder.
    OutlinedTextField(
        value = value,
        onValueChange = {},
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { onControlHeightChanged(it.height) },
        enabled = false,
        readOnly = field.definition.type == ProgramOptionFieldType.STRINGS,
        label = { Text(field.definition.title) },
        singleLine = true,
        colors = programOptionTextFieldColors(),
        visualTransformation = field.visualTransformation(),
        trailingIcon = if (field.definition.type == ProgramOptionFieldType.STRINGS) {
            {
                Icon(
                    painter = painterResource(id = R.drawable.arrow_down_icon),
                    contentDescription = stringResource(
                        R.string.program_options_dropdown_description
                    )
                )
            }
        } else {
            // Uses nearly the same condition as EditableProgramOption, but value has already
            // fallen back to the default, so a pending field that has a default can show the clear
            // icon.
            val canClear = field.definition.allowClear && value.isNotEmpty()
            if (canClear) {
                {
                    // The click handler is empty; the icon is only drawn here.
                    IconButton(onClick = {}) {
                        Icon(
                            painter = painterResource(id = R.drawable.close_circle_icon),
                            contentDescription = stringResource(
                                R.string.program_options_clear_description
                            )
                        )
                    }
                }
            } else {
                null
            }
        }
    )
    // The hint always shows here, since a pending field has no error text of its own.
    Text(
        text = field.definition.hint.orEmpty(),
        color = textDescriptionColor
    )
}

/**
 * Error body for a failed read: the title in a red-bordered box of fixed 56.dp height, then the
 * error message, or nothing if errorMessage is null.
 */
@Composable
internal fun FailedProgramOption(
    field: ProgramOptionFieldState,
    onControlHeightChanged: (Int) -> Unit = {}
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because the height is fixed, the reported height is always 56.dp in pixels, so the
        // refresh slot for a failed row is 56.dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .onSizeChanged { onControlHeightChanged(it.height) }
                .border(1.dp, errorColour, RoundedCornerShape(4.dp))
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = field.definition.title,
                color = errorColour
            )
        }
        Text(
            text = field.errorMessage.orEmpty(),
            color = errorColour
        )
    }
}

/**
 * Free-text editor. It keeps its own TextFieldValue so the cursor position survives recomposition,
 * and reports every change as Edit with the raw text.
 */
@Composable
internal fun EditableProgramOption(
    field: ProgramOptionFieldState,
    onAction: (ProgramOptionsAction) -> Unit,
    onControlHeightChanged: (Int) -> Unit = {}
) {
    // Validation runs on every recomposition against the current displayedValue; its result drives
    // the error outline and the message below the field.
    val validation = ProgramOptionValidator.validate(
        field.definition,
        field.displayedValue
    )
    // The validator's message is dropped until the user has edited the field, so an invalid value
    // read from the device is not flagged as a local error.
    val localError = validation.message.takeIf { field.isEdited }
    val inputValue = field.displayedValue.orEmpty()
    // Keyed on the option number only, so the local state is not rebuilt for each new
    // displayedValue; the effect below keeps the two in step.
    val value = remember(field.definition.number) {
        mutableStateOf(
            TextFieldValue(
                text = inputValue,
                selection = TextRange(inputValue.length)
            )
        )
    }
    // Runs when displayedValue changes. When it differs from the local text, e.g. after the clear
    // button's Edit with null, the text is replaced and the cursor moves to the end. When the
    // change only echoes what was typed, the texts match and the user's selection is kept.
    LaunchedEffect(inputValue) {
        if (inputValue != value.value.text) {
            value.value = TextFieldValue(
                text = inputValue,
                selection = TextRange(inputValue.length)
            )
        }
    }
    // onValueChange updates the local value before sending Edit, so cursor and selection move at
    // once without waiting for the new state.
    OutlinedTextField(
        value = value.value,
        onValueChange = {
            value.value = it
            onAction(ProgramOptionsAction.Edit(field.definition.number, it.text))
        },
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { onControlHeightChanged(it.height) },
        enabled = field.definition.allowSet,
        label = { Text(field.definition.title) },
        singleLine = true,
        isError = field.errorMessage != null || (field.isEdited && !validation.isValid),
        colors = programOptionTextFieldColors(),
        visualTransformation = field.visualTransformation(),
        trailingIcon = if (field.definition.allowClear && !field.displayedValue.isNullOrEmpty()) {
            {
                IconButton(onClick = { onAction(ProgramOptionsAction.Edit(field.definition.number, null)) }) {
                    Icon(
                        painter = painterResource(id = R.drawable.close_circle_icon),
                        contentDescription = stringResource(
                            R.string.program_options_clear_description
                        )
                    )
                }
            }
        } else {
            null
        }
    )
    // Priority is server error, then local validation message, then hint; the colour is the error
    // colour whenever either message is shown.
    Text(
        text = field.errorMessage ?: localError ?: field.definition.hint.orEmpty(),
        color = if (field.errorMessage != null || localError != null) errorColour else textDescriptionColor
    )
}

/**
 * Dropdown for STRINGS options, where the stored value is the decimal index of the chosen entry in
 * definition.values.
 */
@Composable
internal fun SelectionField(
    field: ProgramOptionFieldState,
    onAction: (ProgramOptionsAction) -> Unit,
    onControlHeightChanged: (Int) -> Unit = {}
) {
    // Not keyed on the option number, unlike the state in the editable field.
    val expanded = remember { mutableStateOf(false) }
    // A null, non-numeric or out-of-range value leaves the field text empty, and then no menu item
    // is highlighted.
    val selectedIndex = field.displayedValue?.toIntOrNull()
    val selectedText = selectedIndex?.let { field.definition.values.getOrNull(it) }.orEmpty()
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        OutlinedTextField(
            value = selectedText,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { onControlHeightChanged(it.height) },
            enabled = field.definition.allowSet,
            readOnly = true,
            label = { Text(field.definition.title) },
            trailingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.arrow_down_icon),
                    contentDescription = stringResource(
                        R.string.program_options_dropdown_description
                    )
                )
            },
            singleLine = true,
            colors = programOptionTextFieldColors()
        )
        // Only settable options get the overlay, so for the rest the menu cannot be opened.
        if (field.definition.allowSet) {
            // Transparent overlay that opens the menu, since the read-only text field takes no clicks.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = LocalIndication.current
                    ) { expanded.value = true }
            )
        }
        // Filling the width with the main background makes the menu match the field it drops from.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .fillMaxWidth()
                .background(mainBackgroundColor)
        ) {
            // Picking an entry sends its index as a string, e.g. tapping "15 s" in Off, 15 s, 30 s
            // sends "1", then closes the menu whether or not the edit is accepted.
            field.definition.values.forEachIndexed { index, text ->
                DropdownMenuItem(
                    onClick = {
                        onAction(
                            ProgramOptionsAction.Edit(
                                field.definition.number,
                                index.toString()
                            )
                        )
                        expanded.value = false
                    },
                    modifier = Modifier.background(
                        when (index) {
                            // Only the entry whose index equals the parsed selection gets the
                            // tinted background at 35% alpha.
                            selectedIndex -> colorPrimary.copy(alpha = 0.35f)
                            else -> mainBackgroundColor
                        }
                    )
                ) {
                    Text(text = text, color = textColor)
                }
            }
        }
    }
    // Unlike the editable field there is no local validation, so only a server error replaces the
    // hint.
    Text(
        text = field.errorMessage ?: field.definition.hint.orEmpty(),
        color = if (field.errorMessage != null) errorColour else textDescriptionColor
    )
}

/**
 * Colours shared by every outlined field here; disabled text, border, icon and label all use the
 * description colour, so a pending field looks greyed out.
 */
@Composable
private fun programOptionTextFieldColors(): TextFieldColors {
    return TextFieldDefaults.outlinedTextFieldColors(
        textColor = textColor,
        disabledTextColor = textDescriptionColor,
        cursorColor = textColor,
        focusedBorderColor = colorPrimary,
        unfocusedBorderColor = textDescriptionColor,
        disabledBorderColor = textDescriptionColor,
        errorBorderColor = errorColour,
        trailingIconColor = textColor,
        disabledTrailingIconColor = textDescriptionColor,
        focusedLabelColor = colorPrimary,
        unfocusedLabelColor = textDescriptionColor,
        disabledLabelColor = textDescriptionColor,
        errorLabelColor = errorColour
    )
}

/**
 * Sensitive options show masked characters in the text fields that apply this; the value reported
 * through Edit is still the plain text.
 */
private fun ProgramOptionFieldState.visualTransformation(): VisualTransformation {
    return if (definition.sensitive) {
        PasswordVisualTransformation()
    } else {
        VisualTransformation.None
    }
}

/**
 * Decides whether the customized-value dot is shown. Options that cannot be set never show it, nor
 * do options with no default that cannot be cleared.
 */
private fun ProgramOptionFieldState.isDifferentFromFactoryDefault(): Boolean {
    if (!definition.allowSet ||
        (definition.defaultValue == null && !definition.allowClear)
    ) {
        return false
    }
    // Both sides go through the same normalizer before comparing, so two strings that normalize to
    // the same value do not count as different.
    val current = ProgramOptionValueNormalizer.normalize(definition, displayedValue)
    val factory = ProgramOptionValueNormalizer.normalize(definition, definition.defaultValue)
    // For clearable options a null and an empty normalized value count as equal, although the !=
    // below would treat them as different.
    if (definition.allowClear && current.isNullOrEmpty() && factory.isNullOrEmpty()) return false
    return current != factory
}

/**
 * Builds a state for the previews from one fixed definition, with title "Entry delay", default
 * "30" and maxLength 3; each preview changes only the arguments it names.
 */
private fun previewField(
    editedValue: String? = null,
    isEdited: Boolean = false,
    status: ProgramOptionLoadStatus = ProgramOptionLoadStatus.LOADED,
    errorMessage: String? = null,
    type: ProgramOptionFieldType = ProgramOptionFieldType.TEXT,
    deviceValue: String? = "30",
    values: List<String> = emptyList(),
    hint: String? = null,
    allowClear: Boolean = false,
    allowSet: Boolean = true
): ProgramOptionFieldState {
    return ProgramOptionFieldState(
        ProgramOptionDefinition(
            1,
            "1",
            1,
            "Entry delay",
            type,
            "30",
            values,
            hint,
            allowSet = allowSet,
            allowClear = allowClear,
            maxLength = 3
        ),
        deviceValue,
        editedValue,
        isEdited,
        status,
        errorMessage
    )
}

/**
 * Shows the pending layout: a disabled placeholder and a spinner in place of the refresh button.
 */
@Preview(showBackground = true)
@Composable
private fun LoadingProgramOptionPreview() {
    MezzoTheme {
        ProgramOptionField(
            previewField(status = ProgramOptionLoadStatus.LOADING),
            onAction = {}
        )
    }
}

/**
 * A failed read shows the red title box, the message below it and an error-tinted refresh icon.
 */
@Preview(showBackground = true)
@Composable
private fun FailedProgramOptionPreview() {
    MezzoTheme {
        ProgramOptionField(
            previewField(
                status = ProgramOptionLoadStatus.FAILED,
                errorMessage = "Unable to read value"
            ),
            onAction = {}
        )
    }
}

/**
 * An edited value with a hint and clearing enabled, which shows the clear icon and runs the
 * validator on "31".
 */
@Preview(showBackground = true)
@Composable
private fun EditableProgramOptionPreview() {
    MezzoTheme {
        ProgramOptionField(
            previewField(
                editedValue = "31",
                isEdited = true,
                hint = "Delay in seconds",
                allowClear = true
            ),
            onAction = {}
        )
    }
}

/**
 * Device value "0" is an index, so the dropdown shows "Off", the first entry.
 */
@Preview(showBackground = true)
@Composable
private fun SelectionFieldPreview() {
    MezzoTheme {
        ProgramOptionField(
            previewField(
                type = ProgramOptionFieldType.STRINGS,
                deviceValue = "0",
                values = listOf("Off", "15 s", "30 s")
            ),
            onAction = {}
        )
    }
}

/**
 * Device value "1", a hint and a settable definition, which takes the switch branch.
 */
@Preview(showBackground = true)
@Composable
private fun SwitchProgramOptionFieldPreview() {
    MezzoTheme {
        ProgramOptionField(
            previewField(
                type = ProgramOptionFieldType.SWITCH,
                deviceValue = SWITCH_ON_VALUE,
                hint = "Delay in seconds"
            ),
            onAction = {}
        )
    }
}

/**
 * A switch waiting for its read: the switch is disabled and the spinner replaces the refresh
 * button.
 */
@Preview(showBackground = true)
@Composable
private fun LoadingSwitchProgramOptionFieldPreview() {
    MezzoTheme {
        ProgramOptionField(
            previewField(
                status = ProgramOptionLoadStatus.LOADING,
                type = ProgramOptionFieldType.SWITCH,
                deviceValue = SWITCH_OFF_VALUE
            ),
            onAction = {}
        )
    }
}
