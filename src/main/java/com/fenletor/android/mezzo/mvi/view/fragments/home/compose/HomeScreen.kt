/*
 * Builds the home screen in Jetpack Compose from one HomeScreenState: an optional status bar on
 * top, a grid of up to six buttons in three rows of two, an optional arm/disarm panel at the
 * bottom, and a snackbar laid over all of it. The composables hold no state of their own; every
 * visibility and enabled decision is read from ViewState values in the state, and every click is
 * passed up through the lambdas given to HomeScreen. The grid drops a whole row when both of its
 * buttons are invisible and fills an invisible slot with an empty spacer. Three previews render
 * sample states built by previewBaseState.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.evets.statusBar.EventState
import com.fenletor.android.mezzo.mvi.mvi.home.HomeScreenState
import com.fenletor.android.mezzo.utils.UiArmStatus
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

/**
 * Entry point for the screen; the caller owns the state and the SnackbarHostState, so showing a
 * snackbar happens outside this function through that host.
 */
@Composable
fun HomeScreen(
    modifier: Modifier = Modifier,
    state: HomeScreenState,
    snackbarHostState: SnackbarHostState,
    onSecurityClick: () -> Unit,
    onDevicesClick: () -> Unit,
    onScenesClick: () -> Unit,
    onCamerasClick: () -> Unit,
    onEnergyClick: () -> Unit,
    onHealthClick: () -> Unit,
    onSealedStatusClick: () -> Unit,
    onEventClick: () -> Unit,
    onArmChange: (Boolean) -> Unit,
) {
    // Any gap between children, such as the 2dp spacing in the grid, shows this background color
    // wherever the content above it draws nothing.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.separator_color)),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Panels use a three-way rule: INVISIBLE removes the status bar from the layout,
            // VISIBLE shows it enabled, and any other ViewState value shows it but disabled.
            if (state.eventsPanel != ViewState.INVISIBLE) {
                StatusBar(
                    modifier = Modifier.fillMaxWidth(),
                    event = state.lastStatusEvent,
                    isUnsealed = state.isHaveUnsealedDevices,
                    isEnabled = state.eventsPanel == ViewState.VISIBLE,
                    onSealedStatusClick = onSealedStatusClick,
                    onEventClick = onEventClick,
                )
            }
            // weight(1f) gives the grid whatever height is left after the status bar and arm panel
            // take their own height, so the panels keep their natural size and the buttons
            // stretch.
            HomeButtonGrid(
                modifier = Modifier.weight(1f),
                state = state,
                onSecurityClick = onSecurityClick,
                onDevicesClick = onDevicesClick,
                onScenesClick = onScenesClick,
                onCamerasClick = onCamerasClick,
                onEnergyClick = onEnergyClick,
                onHealthClick = onHealthClick,
            )
            // Same three-way visibility rule as the status bar: omitted when INVISIBLE, enabled
            // only when VISIBLE.
            if (state.armDisarmPanel != ViewState.INVISIBLE) {
                ArmDisarmPanel(
                    modifier = Modifier.fillMaxWidth(),
                    armState = state.armState,
                    isProgress = state.isArmInProgress,
                    isEnabled = state.armDisarmPanel == ViewState.VISIBLE,
                    onArmChange = onArmChange,
                )
            }
        }
        // Declared after the Column inside the Box, so it is drawn on top of the screen content,
        // pinned to the bottom center over the arm panel area.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { snackbarData -> Snackbar(snackbarData = snackbarData) },
        )
    }
}

/**
 * Lays out the six buttons as three fixed pairs: security with devices, scenes with cameras, and
 * energy with health.
 */
@Composable
private fun HomeButtonGrid(
    modifier: Modifier = Modifier,
    state: HomeScreenState,
    onSecurityClick: () -> Unit,
    onDevicesClick: () -> Unit,
    onScenesClick: () -> Unit,
    onCamerasClick: () -> Unit,
    onEnergyClick: () -> Unit,
    onHealthClick: () -> Unit,
) {
    // The 1dp outer padding and 2dp spacing leave thin strips where the parent background shows
    // between buttons.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(1.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // A row is shown unless both of its buttons are invisible.
        val hasFirstRow =
            !(state.securityButton.state == ViewState.INVISIBLE && state.devicesButton.state == ViewState.INVISIBLE)
        // Rows that are skipped take no space at all, and the remaining rows share the height
        // equally. For example, with the third row hidden, two rows each get half of the height
        // left after one 2dp gap.
        val hasSecondRow =
            !(state.scenesButton.state == ViewState.INVISIBLE && state.camerasButton.state == ViewState.INVISIBLE)
        val hasThirdRow =
            !(state.energyButton.state == ViewState.INVISIBLE && state.healthButton.state == ViewState.INVISIBLE)

        // weight(1f) on each present row is what splits the grid height evenly between the rows
        // that are shown.
        if (hasFirstRow) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both cells in a row get weight(1f), so each takes half the row width, minus the
                // 2dp gap.
                HomeButtonCell(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    item = state.securityButton,
                    iconResId = R.drawable.my_security,
                    onClick = onSecurityClick,
                )
                HomeButtonCell(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    item = state.devicesButton,
                    iconResId = R.drawable.my_devices,
                    onClick = onDevicesClick,
                )
            }
        }
        // The same pattern as the first row, for the scenes and cameras pair.
        if (hasSecondRow) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Top,
            ) {
                HomeButtonCell(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    item = state.scenesButton,
                    iconResId = R.drawable.my_scenes,
                    onClick = onScenesClick,
                )
                HomeButtonCell(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    item = state.camerasButton,
                    iconResId = R.drawable.my_cameras,
                    onClick = onCamerasClick,
                )
            }
        }
        // The same pattern as the first row, for the energy and health pair.
        if (hasThirdRow) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Top,
            ) {
                HomeButtonCell(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    item = state.energyButton,
                    iconResId = R.drawable.my_energy,
                    onClick = onEnergyClick,
                )
                HomeButtonCell(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    item = state.healthButton,
                    iconResId = R.drawable.my_health,
                    onClick = onHealthClick,
                )
            }
        }
    }
}

/**
 * Renders one grid slot. An invisible item becomes a Spacer with the same weighted modifier, so in
 * a row where only one button is hidden the other keeps half the width instead of stretching
 * across.
 */
@Composable
private fun HomeButtonCell(
    modifier: Modifier = Modifier,
    item: ItemState,
    iconResId: Int,
    onClick: () -> Unit,
) {
    when (item.state) {
        // The Spacer reuses the caller's modifier so that the weight and fillMaxHeight still
        // reserve the empty slot.
        ViewState.INVISIBLE -> Spacer(modifier = modifier)
        else -> HomeButton(
            modifier = modifier,
            title = item.title,
            iconResId = iconResId,
            isEnabled = item.state == ViewState.VISIBLE,
            onClick = onClick,
        )
    }
}

/**
 * Renders the full sample state with MezzoTheme(true), the first of two theme variants.
 */
@Preview
@Composable
private fun PreviewHomeScreenDark() {
    MezzoTheme(true) {
        HomeScreen(
            state = previewBaseState(),
            snackbarHostState = SnackbarHostState(),
            onSecurityClick = {},
            onDevicesClick = {},
            onScenesClick = {},
            onCamerasClick = {},
            onEnergyClick = {},
            onHealthClick = {},
            onSealedStatusClick = {},
            onEventClick = {},
            onArmChange = {},
        )
    }
}

/**
 * The same sample state as the first preview, rendered with MezzoTheme(false).
 */
@Preview
@Composable
private fun PreviewHomeScreenLight() {
    MezzoTheme(false) {
        HomeScreen(
            state = previewBaseState(),
            snackbarHostState = SnackbarHostState(),
            onSecurityClick = {},
            onDevicesClick = {},
            onScenesClick = {},
            onCamerasClick = {},
            onEnergyClick = {},
            onHealthClick = {},
            onSealedStatusClick = {},
            onEventClick = {},
            onArmChange = {},
        )
    }
}

/**
 * Shows the row-collapse case. Hiding both energy and health removes the third row, so the first
 * two rows each fill half of the grid height.
 */
@Preview
@Composable
private fun PreviewHomeScreenWithoutEnergyAndHealth() {
    MezzoTheme(true) {
        HomeScreen(
            state = previewBaseState().copy(
                energyButton = previewBaseState().energyButton.copy(state = ViewState.INVISIBLE),
                healthButton = previewBaseState().healthButton.copy(state = ViewState.INVISIBLE),
            ),
            snackbarHostState = SnackbarHostState(),
            onSecurityClick = {},
            onDevicesClick = {},
            onScenesClick = {},
            onCamerasClick = {},
            onEnergyClick = {},
            onHealthClick = {},
            onSealedStatusClick = {},
            onEventClick = {},
            onArmChange = {},
        )
    }
}

/**
 * Sample state for the previews. It starts from HomeScreenState.initial("Welcome") and overrides
 * every field the screen reads: all six buttons VISIBLE, both panels VISIBLE, Disarmed, and no
 * unsealed devices. With these values every branch above shows its fully enabled form.
 */
internal fun previewBaseState(): HomeScreenState {
    return HomeScreenState.initial("Welcome").copy(
        securityButton = ItemState(
            title = UiText.StringResource(R.string.btn_security),
            state = ViewState.VISIBLE,
        ),
        devicesButton = ItemState(
            title = UiText.StringResource(R.string.btn_automation),
            state = ViewState.VISIBLE,
        ),
        scenesButton = ItemState(
            title = UiText.StringResource(R.string.btn_scenes),
            state = ViewState.VISIBLE,
        ),
        camerasButton = ItemState(
            title = UiText.StringResource(R.string.btn_cam),
            state = ViewState.VISIBLE,
        ),
        energyButton = ItemState(
            title = UiText.StringResource(R.string.btn_energy),
            state = ViewState.VISIBLE,
        ),
        healthButton = ItemState(
            title = UiText.StringResource(R.string.btn_health),
            state = ViewState.VISIBLE,
        ),
        eventsPanel = ViewState.VISIBLE,
        armDisarmPanel = ViewState.VISIBLE,
        armState = UiArmStatus.Disarmed,
        isHaveUnsealedDevices = false,
        lastStatusEvent = EventState(
            icon = R.drawable.ic_event_universal,
            message = "Welcome",
        ),
    )
}
