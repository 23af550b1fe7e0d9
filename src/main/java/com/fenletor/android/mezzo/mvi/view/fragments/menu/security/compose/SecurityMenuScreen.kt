/*
 * Renders the security menu as a Compose screen driven entirely by a SecurityMenuState and a set
 * of click and text-change callbacks. SecurityMenuScreen stacks the navigation rows from
 * NavigationItems above an optional zones-number panel, and overlays a SnackbarHost on the same
 * Box so messages float over that content. Each row's ViewState chooses between hidden, drawn but
 * inert, and clickable. The private helpers at the end build sample states and wrap the screen in
 * the theme for IDE previews.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.mvi.mvi.menu.SecurityMenuState
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.view.MezzoItemView
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

@Composable
fun SecurityMenuScreen(
    modifier: Modifier,
    state: SecurityMenuState,
    snackbarHostState: SnackbarHostState,
    onSecurityRulesClick: () -> Unit,
    onTakeOnBoardSettingsClick: () -> Unit,
    onAlarmSettingsClick: () -> Unit,
    onZonesPanelButtonClick: () -> Unit,
    onZonesNumberChanged: (String) -> Unit,
    onSaveZonesNumberClick: () -> Unit,
) {
    // The outer Box exists so the SnackbarHost can be aligned to the bottom centre on top of the
    // column, rather than being laid out after it.
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.main_background)),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            NavigationItems(
                state = state,
                onSecurityRulesClick = onSecurityRulesClick,
                onTakeOnBoardSettingsClick = onTakeOnBoardSettingsClick,
                onAlarmSettingsClick = onAlarmSettingsClick,
                onZonesPanelButtonClick = onZonesPanelButtonClick
            )
            // The panel is composed only for VISIBLE, so any other value, including DISABLED,
            // removes it entirely. The navigation rows instead treat DISABLED as greyed out.
            if (state.zonesNumberPanel == ViewState.VISIBLE) {
                // weight(1f) gives the panel whatever column height the navigation rows leave
                // over. The error flag needs both text in the field and invalid input: "33" marked
                // invalid shows the error, while an empty field never does, even when
                // isZonesInputValid is false.
                ZonesNumberPanel(
                    modifier = Modifier.weight(1f),
                    zonesNumber = state.zonesNumber,
                    isSaveEnabled = state.isSaveEnabled,
                    isProgress = state.isProgress,
                    isError = state.zonesNumber.isNotEmpty() && !state.isZonesInputValid,
                    onZonesNumberChanged = onZonesNumberChanged,
                    onSaveClick = onSaveZonesNumberClick
                )
            }
        }
        // The caller owns snackbarHostState and posts messages to it. This host only displays
        // them.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(alignment = Alignment.BottomCenter),
            snackbar = { snackbarData -> Snackbar(snackbarData = snackbarData) }
        )
    }
}

/**
 * Emits up to four menu rows in a fixed order: security rules, take-on-board settings, alarm
 * settings, zones panel. Every row follows the same three-way rule on its ItemState.state.
 */
@Composable
private fun NavigationItems(
    state: SecurityMenuState,
    onSecurityRulesClick: () -> Unit,
    onTakeOnBoardSettingsClick: () -> Unit,
    onAlarmSettingsClick: () -> Unit,
    onZonesPanelButtonClick: () -> Unit
) {
    // The context is needed because each row title is a UiText that has to be resolved to a String
    // through asString.
    val context = LocalContext.current
    //Security rules button
    if (state.securityRules.state != ViewState.INVISIBLE) {
        // Any state other than VISIBLE reaching this point, such as DISABLED, draws the row with
        // isEnabled false and a null onClick, so tapping it does nothing.
        val isEnabled = state.securityRules.state == ViewState.VISIBLE
        MezzoItemView(
            title = state.securityRules.title.asString(context),
            iconRes = R.drawable.ic_security_rules,
            onClick = if (isEnabled) onSecurityRulesClick else null,
            showArrow = true,
            isEnabled = isEnabled,
        )
    }
    //Take-on-board settings button
    if (state.takeOnBoardSettings.state != ViewState.INVISIBLE) {
        // Same rule as the security rules row: hidden on INVISIBLE, clickable only on VISIBLE.
        val isEnabled = state.takeOnBoardSettings.state == ViewState.VISIBLE
        MezzoItemView(
            title = state.takeOnBoardSettings.title.asString(context),
            iconRes = R.drawable.ic_security_take_on_board_settings,
            onClick = if (isEnabled) onTakeOnBoardSettingsClick else null,
            showArrow = true,
            isEnabled = isEnabled,
        )
    }
    //Alarm settings button
    if (state.alarmSettings.state != ViewState.INVISIBLE) {
        // Same rule again. The only per-row differences are the title source, the icon and the
        // callback passed in.
        val isEnabled = state.alarmSettings.state == ViewState.VISIBLE
        MezzoItemView(
            title = state.alarmSettings.title.asString(context),
            iconRes = R.drawable.ic_security_alarm_reporting_settings,
            onClick = if (isEnabled) onAlarmSettingsClick else null,
            showArrow = true,
            isEnabled = isEnabled,
        )
    }
    //Zones panel button
    if (state.zonesPanelButton.state != ViewState.INVISIBLE) {
        // Here isEnabled decides whether onClick is set and is also passed on to
        // MezzoItemView.
        val isEnabled = state.zonesPanelButton.state == ViewState.VISIBLE
        MezzoItemView(
            title = state.zonesPanelButton.title.asString(context),
            iconRes = R.drawable.ic_computer_4,
            onClick = if (isEnabled) onZonesPanelButtonClick else null,
            showArrow = true,
            isEnabled = isEnabled,
        )
    }
}

/**
 * Builds a SecurityMenuState for previews in which every row and the panel default to VISIBLE,
 * with a valid "8" entered against an initial "4". Each preview overrides only the fields it wants
 * to show differently. initialZonesNumber and isNativeProgramOptionsEnabled are filled in but not
 * read by the composables in this file.
 */
private fun previewBaseState(
    zonesNumber: String = "8",
    initialZonesNumber: String = "4",
    isZonesInputValid: Boolean = true,
    isSaveEnabled: Boolean = true,
    isProgress: Boolean = false,
    isNativeProgramOptionsEnabled: Boolean = false,
    securityRulesState: ViewState = ViewState.VISIBLE,
    takeOnBoardSettings: ViewState = ViewState.VISIBLE,
    alarmSettings: ViewState = ViewState.VISIBLE,
    zonesPanelButton: ViewState = ViewState.VISIBLE,
    zonesNumberPanel: ViewState = ViewState.VISIBLE
): SecurityMenuState {
    return SecurityMenuState(
        securityRules = ItemState(
            title = UiText.StringResource(R.string.titles_security_rules),
            state = securityRulesState
        ),
        takeOnBoardSettings = ItemState(
            title = UiText.StringResource(R.string.titles_take_on_board_settings),
            state = takeOnBoardSettings
        ),
        alarmSettings = ItemState(
            title = UiText.StringResource(R.string.titles_alarm_reporting_settings),
            state = alarmSettings
        ),
        zonesPanelButton = ItemState(
            title = UiText.StringResource(R.string.titles_zones_panel),
            state = zonesPanelButton
        ),
        zonesNumberPanel = zonesNumberPanel,
        zonesNumber = zonesNumber,
        initialZonesNumber = initialZonesNumber,
        isZonesInputValid = isZonesInputValid,
        isSaveEnabled = isSaveEnabled,
        isProgress = isProgress,
        isNativeProgramOptionsEnabled = isNativeProgramOptionsEnabled,
    )
}

/**
 * Wraps the screen in MezzoTheme and a Scaffold so previews get the real theme colours and
 * padding. All callbacks are passed as empty lambdas.
 */
@Composable
private fun PreviewContainer(
    darkTheme: Boolean,
    state: SecurityMenuState
) {
    MezzoTheme(darkTheme = darkTheme) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
        ) { innerPadding ->
            val modifier = Modifier.padding(innerPadding)
            // A plain SnackbarHostState is created here and nothing ever calls show on it, so the
            // snackbar area stays empty in every preview.
            val snackbarHostState = SnackbarHostState()
            SecurityMenuScreen(
                modifier = modifier,
                state = state,
                snackbarHostState = snackbarHostState,
                onSecurityRulesClick = {},
                onTakeOnBoardSettingsClick = {},
                onAlarmSettingsClick = {},
                onZonesPanelButtonClick = {},
                onZonesNumberChanged = {},
                onSaveZonesNumberClick = {},
            )
        }
    }
}

/**
 * Uses the dark theme. Security rules is DISABLED, so it appears greyed and unclickable, and the
 * zones-number panel is hidden, leaving only the navigation rows.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewDarkValidInput() {
    val state = previewBaseState(
        securityRulesState = ViewState.DISABLED,
        zonesNumberPanel = ViewState.INVISIBLE,
    )
    PreviewContainer(
        darkTheme = true,
        state = state
    )
}

/**
 * Passes darkTheme false, so this renders in the light theme. Three rows are INVISIBLE, leaving
 * the zones panel button and the open panel with the default valid "8".
 */
@Preview(showBackground = true)
@Composable
private fun PreviewDark() {
    val state = previewBaseState(
        securityRulesState = ViewState.INVISIBLE,
        takeOnBoardSettings = ViewState.INVISIBLE,
        alarmSettings = ViewState.INVISIBLE,
    )
    PreviewContainer(
        darkTheme = false,
        state = state
    )
}

/**
 * The text "33" is non-empty and isZonesInputValid is false, so isError evaluates to true. Save is
 * disabled as well, showing the invalid-input look in the dark theme.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewDarkIncorrect() {
    val state = previewBaseState(
        zonesNumber = "33",
        isZonesInputValid = false,
        isSaveEnabled = false,
        securityRulesState = ViewState.INVISIBLE,
        takeOnBoardSettings = ViewState.INVISIBLE,
        alarmSettings = ViewState.INVISIBLE,
    )
    PreviewContainer(
        darkTheme = true,
        state = state
    )
}

/**
 * Shows the saving state: isProgress is true and save is disabled, in the light theme, with only
 * the zones panel button row above the panel.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewDarkProgress() {
    val state = previewBaseState(
        isSaveEnabled = false,
        isProgress = true,
        securityRulesState = ViewState.INVISIBLE,
        takeOnBoardSettings = ViewState.INVISIBLE,
        alarmSettings = ViewState.INVISIBLE,
    )
    PreviewContainer(
        darkTheme = false,
        state = state
    )
}
