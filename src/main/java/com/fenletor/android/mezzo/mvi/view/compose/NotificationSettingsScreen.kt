/*
 * Renders a scrollable list of notification switches from the settings held in the screen state,
 * with pull-to-refresh and a snackbar host drawn on top. The screen keeps no settings state of its
 * own. Each switch reads its checked value from state.settings. When toggled, it passes
 * onSettingsChanged a copy of the whole settings object with one field changed, so a switch only
 * moves once the caller supplies new state with that change. Pulling down calls onRefresh, and the
 * spinner follows state.isLoading. SectionHeader splits the list into groups, and two previews
 * show the idle and loading states.
 */
package com.fenletor.android.mezzo.mvi.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.dto.NotificationSettingsDto
import com.fenletor.android.mezzo.mvi.mvi.NotificationSettingsScreenState
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.lineDividerColor
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.view.MezzoItemSwitchView

/**
 * onSettingsChanged always receives a complete settings object copied from the state of the
 * current composition, so the caller can store it directly as the new settings instead of merging
 * a single field.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun NotificationSettingsScreen(
    modifier: Modifier = Modifier,
    state: NotificationSettingsScreenState,
    isNessCentral: Boolean,
    snackbarHostState: SnackbarHostState,
    onRefresh:()->Unit,
    onSettingsChanged:(NotificationSettingsDto)->Unit
) {
    // The refreshing flag comes from state.isLoading rather than local state, so the spinner stays
    // up until the caller reports loading has ended; onRefresh is invoked when the user pulls past
    // the refresh threshold.
    val refreshState = rememberPullRefreshState(
        refreshing = state.isLoading,
        onRefresh = onRefresh
    )

    // pullRefresh sits on the outer Box so it can take the nested-scroll overscroll from the
    // scrollable Column inside. The indicator and snackbar host are declared after the Column, so
    // they are drawn above the list.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(refreshState)
            .background(mainBackgroundColor)
    ) {
        // verticalScroll lets the list scroll when the switches are taller than the screen. Its
        // nested scroll events are what pullRefresh on the parent Box reacts to when the list is
        // pulled down at the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            //Arming events
            MezzoItemSwitchView(
                title = stringResource(id = R.string.notification_settings_arming_events),
                isChecked = state.settings.armingEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(armingEvents = it)) },
                enabled = true,
            )
            //Pills reminders
            if(!isNessCentral) {
                // This row is composed only when isNessCentral is false, so the first group has
                // four switches when it is true and five otherwise. Both previews pass true and
                // never show it.
                MezzoItemSwitchView(
                    title = stringResource(id = R.string.notification_settings_pills_reminders),
                    isChecked = state.settings.pillsReminders,
                    onCheckedChange = { onSettingsChanged(state.settings.copy(pillsReminders = it)) },
                    enabled = true,
                )
            }
            //System outputs
            MezzoItemSwitchView(
                title = stringResource(id = R.string.notification_settings_system_outputs),
                isChecked = state.settings.systemOutputsEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(systemOutputsEvents = it)) },
                enabled = true,
            )
            //Scene events
            MezzoItemSwitchView(
                title = stringResource(id = R.string.notification_settings_scene_events),
                isChecked = state.settings.sceneActivationEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(sceneActivationEvents = it)) },
                enabled = true,
            )
            //PIR event reports
            MezzoItemSwitchView(
                title = stringResource(id = R.string.notification_settings_pir_event_reports),
                isChecked = state.settings.pirEventReports,
                onCheckedChange = { onSettingsChanged(state.settings.copy(pirEventReports = it)) },
                enabled = true,
            )

            //Divider zones
            SectionHeader(title = stringResource(id = R.string.notification_settings_divider_zones))

            //Sealed/unsealed events
            MezzoItemSwitchView(
                title = stringResource(R.string.notification_settings_zone_sealed_unsealed_events),
                isChecked = state.settings.zoneSealedUnsealedEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(zoneSealedUnsealedEvents = it)) },
                enabled = true,
            )
            //Alarm/Restored events
            MezzoItemSwitchView(
                title = stringResource(R.string.notification_settings_zone_alarms_restores_events),
                isChecked = state.settings.zoneAlarmsRestoresEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(zoneAlarmsRestoresEvents = it)) },
                enabled = true,
            )
            //Tamper events
            MezzoItemSwitchView(
                title = stringResource(R.string.notification_settings_zone_temper_events),
                isChecked = state.settings.zoneTemperEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(zoneTemperEvents = it)) },
                enabled = true,
            )
            //Other events
            MezzoItemSwitchView(
                title = stringResource(R.string.notification_settings_zone_other_events),
                isChecked = state.settings.zoneOtherEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(zoneOtherEvents = it)) },
                enabled = true,
            )

            //Divider system
            SectionHeader(title = stringResource(id = R.string.notification_settings_divider_system))

            //Power failure events
            MezzoItemSwitchView(
                title = stringResource(R.string.notification_settings_power_failure_events),
                isChecked = state.settings.powerFailureEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(powerFailureEvents = it)) },
                enabled = true,
            )
            //Battery failure events
            MezzoItemSwitchView(
                title = stringResource(R.string.notification_settings_battery_failure_events),
                isChecked = state.settings.batteryFailureEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(batteryFailureEvents = it)) },
                enabled = true,
            )
            //Report failure events
            MezzoItemSwitchView(
                title = stringResource(R.string.notification_settings_report_failure_events),
                isChecked = state.settings.reportFailureEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(reportFailureEvents = it)) },
                enabled = true,
            )
            //Other system events
            MezzoItemSwitchView(
                title = stringResource(R.string.notification_settings_other_system_events),
                isChecked = state.settings.otherSystemEvents,
                onCheckedChange = { onSettingsChanged(state.settings.copy(otherSystemEvents = it)) },
                enabled = true,
            )
        }
        // Reads the same state.isLoading value as refreshState so the indicator's visibility and
        // the pull state agree; it is pinned to the top centre of the Box over the list.
        PullRefreshIndicator(
            refreshing = state.isLoading,
            state = refreshState,
            contentColor = colorPrimary,
            modifier = Modifier.align(Alignment.TopCenter)
        )
        // Displays whatever the caller posts to snackbarHostState, anchored to the bottom centre
        // above the list content; this composable never posts messages itself.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { snackbarData -> Snackbar(snackbarData) }
        )
    }
}

/**
 * Draws a group label as a 64 dp tall full-width row, with the text vertically centred and inset 8
 * dp from the start edge, followed by a 1 dp full-width line in lineDividerColor that separates
 * the label from the switches below.
 */
@Composable
private fun SectionHeader(title: String) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The fixed 64 dp height keeps every header the same size whatever the title length, as
        // long as the text fits on one line.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(start = 8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The colour and the 18 sp size are fixed values here rather than taken from the
            // theme, so this label does not follow MezzoTheme.
            Text(
                text = title,
                color = Color(0xFF808080),
                fontSize = 18.sp
            )
        }
        //Divider
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(lineDividerColor)
        )
    }
}

/**
 * Shows the idle screen with a default NotificationSettingsDto. isNessCentral is true, so the
 * pills reminders row is absent. The callbacks do nothing, so toggling a switch in interactive
 * preview leaves it unchanged.
 */
@Preview
@Composable
private fun NotificationSettingsScreenIdlePreview() {
    MezzoTheme(true) {
        NotificationSettingsScreen(
            state = NotificationSettingsScreenState(
                isLoading = false,
                settings = NotificationSettingsDto()
            ),
            snackbarHostState = remember { SnackbarHostState() },
            isNessCentral = true,
            onRefresh = {},
            onSettingsChanged = {}
        )
    }
}

/**
 * Same setup as the idle preview but with isLoading set to true, so the pull-refresh indicator is
 * shown at the top over the list.
 */
@Preview
@Composable
private fun NotificationSettingsScreenLoadingPreview() {
    MezzoTheme(true) {
        NotificationSettingsScreen(
            state = NotificationSettingsScreenState(
                isLoading = true,
                settings = NotificationSettingsDto()
            ),
            snackbarHostState = remember { SnackbarHostState() },
            isNessCentral = true,
            onRefresh = {},
            onSettingsChanged = {}
        )
    }
}
