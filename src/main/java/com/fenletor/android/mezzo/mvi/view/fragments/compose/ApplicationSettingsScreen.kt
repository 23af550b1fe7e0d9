/*
 * Renders a settings menu as a vertical list of up to seven item rows, with a snackbar host and an
 * optional progress dialog layered over it. Each row's ViewState picks how it appears: INVISIBLE
 * leaves it out, VISIBLE shows it enabled with its click callback, and any other value shows it
 * with isEnabled false and no click handler. The screen holds no state of its own. The caller
 * supplies the UI state, the dialog flag, the snackbar host state and one callback per row. The
 * previews feed it sample states built by previewState, all in dark theme.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.compose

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.ItemViewState
import com.fenletor.android.mezzo.mvi.mvi.ApplicationSettingsUiState
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.view.MezzoItemView
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

/**
 * Baseline preview in which every row is shown and enabled.
 */
@Preview
@Composable
private fun PreviewDarkAllVisible() =
    PreviewContainer(darkTheme = true, state = previewState())

/**
 * Same as the baseline, except the alert contacts row is dropped from the column entirely rather
 * than greyed out.
 */
@Preview
@Composable
private fun PreviewDarkContactsInvisible() =
    PreviewContainer(darkTheme = true, state = previewState(contactsState = ViewState.INVISIBLE))

/**
 * Shows the progress dialog drawn over the complete, fully enabled list.
 */
@Preview
@Composable
private fun PreviewDarkProgressDialog() =
    PreviewContainer(darkTheme = true, state = previewState(), showProgressDialog = true)

/**
 * Mixes the three cases: the sync row is shown but disabled, the reminders and camera rows are
 * removed, and the other four rows stay enabled.
 */
@Preview
@Composable
private fun PreviewDarkPartialDisabled() =
    PreviewContainer(
        darkTheme = true,
        state = previewState(
            syncState = ViewState.DISABLED,
            remindersState = ViewState.INVISIBLE,
            cameraState = ViewState.INVISIBLE,
        )
    )

/**
 * Wraps the screen in the theme and a Scaffold. It passes no-op callbacks and a fresh
 * SnackbarHostState, so taps do nothing and no snackbar ever appears in previews.
 */
@Composable
private fun PreviewContainer(
    darkTheme: Boolean,
    state: ApplicationSettingsUiState,
    showProgressDialog: Boolean = false,
) {
    MezzoTheme(darkTheme = darkTheme) {
        // The Scaffold's inner padding is handed over through the modifier parameter. The screen
        // applies it to its outer Box ahead of fillMaxSize.
        Scaffold { padding ->
            ApplicationSettingsScreen(
                modifier = Modifier.padding(padding),
                state = state,
                showProgressDialog = showProgressDialog,
                snackbarHostState = SnackbarHostState(),
                onSyncClick = {},
                onNotificationsClick = {},
                onContactsClick = {},
                onRemindersClick = {},
                onTrustedSsidClick = {},
                onCameraClick = {},
                onDataCleaningClick = {},
            )
        }
    }
}

/**
 * Builds a UI state where every row defaults to VISIBLE, so each preview overrides only the rows
 * it wants to change. The sync row alone uses ItemViewState, which carries a message shown as
 * literal text through DynamicString. The other rows use ItemState, which has only a title and a
 * state.
 */
private fun previewState(
    syncState: ViewState = ViewState.VISIBLE,
    syncMessage: String = "01-06-2026 10:00 AM",
    notificationsState: ViewState = ViewState.VISIBLE,
    contactsState: ViewState = ViewState.VISIBLE,
    trustedSsidState: ViewState = ViewState.VISIBLE,
    remindersState: ViewState = ViewState.VISIBLE,
    cameraState: ViewState = ViewState.VISIBLE,
    dataCleansingState: ViewState = ViewState.VISIBLE,
) = ApplicationSettingsUiState(
    syncAllButton = ItemViewState(
        title = UiText.StringResource(R.string.settings_mezzo_sync_title),
        message = UiText.DynamicString(syncMessage),
        state = syncState,
    ),
    notificationSettingsButton = ItemState(
        title = UiText.StringResource(R.string.settings_home_notifications),
        state = notificationsState,
    ),
    alertContactsButton = ItemState(
        title = UiText.StringResource(R.string.new_titles_alert_contacts),
        state = contactsState,
    ),
    trustedSsidsButton = ItemState(
        title = UiText.StringResource(R.string.my_network_trusted_wifi),
        state = trustedSsidState,
    ),
    remindersButton = ItemState(
        title = UiText.StringResource(R.string.settings_home_reminders),
        state = remindersState,
    ),
    dataCleansingButton = ItemState(
        title = UiText.StringResource(R.string.settings_home_data_cleansing),
        state = dataCleansingState,
    ),
    cameraSettingsButton = ItemState(
        title = UiText.StringResource(R.string.settings_home_camera_app),
        state = cameraState,
    ),
)

/**
 * Stateless entry point. Visibility and enablement come entirely from state, so changing a row
 * means changing its ViewState upstream, not this function. Rows are emitted in a fixed order that
 * does not depend on the order of fields in ApplicationSettingsUiState.
 */
@Composable
fun ApplicationSettingsScreen(
    modifier: Modifier = Modifier,
    state: ApplicationSettingsUiState,
    showProgressDialog: Boolean,
    snackbarHostState: SnackbarHostState,
    onSyncClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onContactsClick: () -> Unit,
    onRemindersClick: () -> Unit,
    onTrustedSsidClick: () -> Unit,
    onCameraClick: () -> Unit,
    onDataCleaningClick: () -> Unit,
) {
    // Read once here and reused by every asString call below to resolve each UiText, whether it is
    // a string resource or a dynamic string.
    val context = LocalContext.current

    // Box children are drawn in declaration order. The column sits at the bottom, the snackbar
    // host above it, and the progress dialog, when shown, last.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The background is set on the column, which fills the Box, so it covers the whole screen
        // even when most rows are hidden.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.main_background)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Every row follows this same two-step check. For example, DISABLED passes the
            // INVISIBLE test, so the row is drawn, but enabled is false, so onClick is null and
            // isEnabled is false.
            if (state.syncAllButton.state != ViewState.INVISIBLE) {
                val enabled = state.syncAllButton.state == ViewState.VISIBLE
                // Only row with a description line, taken from the state's message. Its arrow is
                // hidden, unlike the navigation-style rows that follow.
                MezzoItemView(
                    title = state.syncAllButton.title.asString(context),
                    description = state.syncAllButton.message.asString(context),
                    iconResId = R.drawable.ic_menu_sync_all,
                    onClick = if (enabled) onSyncClick else null,
                    isArrowVisible = false,
                    isEnabled = enabled,
                )
            }

            // From here through the camera row, each row shows only a title and keeps the arrow
            // visible.
            if (state.notificationSettingsButton.state != ViewState.INVISIBLE) {
                val enabled = state.notificationSettingsButton.state == ViewState.VISIBLE
                MezzoItemView(
                    title = state.notificationSettingsButton.title.asString(context),
                    isArrowVisible = true,
                    iconResId = R.drawable.ic_menu_notification_settings,
                    onClick = if (enabled) onNotificationsClick else null,
                    isEnabled = enabled,
                )
            }

            if (state.alertContactsButton.state != ViewState.INVISIBLE) {
                val enabled = state.alertContactsButton.state == ViewState.VISIBLE
                MezzoItemView(
                    title = state.alertContactsButton.title.asString(context),
                    isArrowVisible = true,
                    iconResId = R.drawable.ic_menu_alert_contacts,
                    onClick = if (enabled) onContactsClick else null,
                    isEnabled = enabled,
                )
            }

            if (state.trustedSsidsButton.state != ViewState.INVISIBLE) {
                val enabled = state.trustedSsidsButton.state == ViewState.VISIBLE
                MezzoItemView(
                    title = state.trustedSsidsButton.title.asString(context),
                    isArrowVisible = true,
                    iconResId = R.drawable.ic_menu_trusted_ssids,
                    onClick = if (enabled) onTrustedSsidClick else null,
                    isEnabled = enabled,
                )
            }

            // Uses its own icon resource, separate from the ic_menu_ icons used by most rows.
            if (state.remindersButton.state != ViewState.INVISIBLE) {
                val enabled = state.remindersButton.state == ViewState.VISIBLE
                MezzoItemView(
                    title = state.remindersButton.title.asString(context),
                    isArrowVisible = true,
                    iconResId = R.drawable.ic_reminder_transparent,
                    onClick = if (enabled) onRemindersClick else null,
                    isEnabled = enabled,
                )
            }

            // Drawn before the data cleansing row even though previewState lists the data
            // cleansing field first. Only the order of these if blocks decides what appears on
            // screen.
            if (state.cameraSettingsButton.state != ViewState.INVISIBLE) {
                val enabled = state.cameraSettingsButton.state == ViewState.VISIBLE
                MezzoItemView(
                    title = state.cameraSettingsButton.title.asString(context),
                    isArrowVisible = true,
                    iconResId = R.drawable.my_cameras,
                    onClick = if (enabled) onCameraClick else null,
                    isEnabled = enabled,
                )
            }

            // Last row. Like sync, it hides the arrow and has no description.
            if (state.dataCleansingButton.state != ViewState.INVISIBLE) {
                val enabled = state.dataCleansingButton.state == ViewState.VISIBLE
                MezzoItemView(
                    title = state.dataCleansingButton.title.asString(context),
                    iconResId = R.drawable.ic_menu_data_cleansing,
                    onClick = if (enabled) onDataCleaningClick else null,
                    isArrowVisible = false,
                    isEnabled = enabled,
                )
            }
        }

        // Anchored to the bottom centre of the Box over the list. It shows whatever the caller
        // posts to snackbarHostState and uses the default Snackbar look.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { data -> Snackbar(snackbarData = data) }
        )

        // Controlled only by the caller's flag. The message is always the data cleansing title
        // string, whatever triggered the dialog.
        if (showProgressDialog) {
            MezzoProgressDialog(
                message = stringResource(R.string.data_cleansing_title)
            )
        }
    }
}
