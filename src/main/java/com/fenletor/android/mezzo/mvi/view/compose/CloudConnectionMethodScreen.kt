/*
 * Renders a pull-to-refresh list of selectable cloud connection methods, plus a snackbar host and
 * at most one modal dialog picked from the screen state. Data flows one way: the caller supplies
 * an immutable state and gets user actions back through callbacks. The only local state is the
 * list scroll position and a flag holding the previous refresh value. A tapped item is passed out
 * as is. The warning dialog's confirm callback sends back the code stored in that dialog state,
 * and the rebooting dialog turns its countdown into a progress fraction.
 */
package com.fenletor.android.mezzo.mvi.view.compose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionDialogState
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionMethodState
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoLinearProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoTwoButtonDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.lineDividerColor
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor

/**
 * Stacks the list, refresh indicator and snackbar in one Box. The dialog is emitted after the Box
 * and depends only on state.dialogState, so it is shown whatever the list holds.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CloudConnectionMethodScreen(
    modifier: Modifier = Modifier,
    state: CloudConnectionMethodState,
    snackbarHostState: SnackbarHostState,
    onRefresh: () -> Unit,
    onItemClick: (SimpleCheckedItem) -> Unit,
    onConfirmChange: (Int) -> Unit,
    onDismissWarning: () -> Unit
) {
    // The indicator follows state.isRefreshing rather than its own gesture, so a spinner started
    // by onRefresh keeps spinning until the caller sets isRefreshing back to false.
    val pullRefreshState = rememberPullRefreshState(state.isRefreshing, onRefresh)
    
    // Smart refresh detection: scroll to top when refresh completes and list has items
    val listState = rememberLazyListState()
    // The flag is remembered across recompositions so the effect below can tell a change from true
    // to false apart from a screen that simply starts out idle.
    var wasRefreshing by remember { mutableStateOf(false) }
    
    // The effect restarts on each change of isRefreshing. For example, false to true only sets the
    // flag to true; true to false with three items jumps to item 0 and then clears the flag. On
    // first composition the flag is false, so nothing scrolls.
    LaunchedEffect(state.isRefreshing) {
        // If refresh just completed and list is not empty, scroll to top
        if (wasRefreshing && !state.isRefreshing && state.items.isNotEmpty()) {
            // Jumps without animation, suspending inside the effect's coroutine.
            listState.scrollToItem(0)
        }
        // Must run after the check, or the check would compare the value with itself and never see
        // a transition.
        wasRefreshing = state.isRefreshing
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .background(mainBackgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // spacedBy(0.dp) keeps the rows flush, so the only visual separation comes from the
        // Divider drawn inside each item.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(mainBackgroundColor),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Keying by code keeps each row's identity (its remembered interaction source, for
            // example) when a refresh reorders the list. Codes must be unique within items,
            // because LazyColumn rejects duplicate keys.
            items(
                items = state.items,
                key = { it.code }
            ) { item ->
                CloudConnectionMethodItem(
                    item = item,
                    onClick = { onItemClick(item) }
                )
                // A divider follows every row, the last one included.
                Divider(
                    color = lineDividerColor
                )
            }
        }

        // Declared after the list so it draws on top of it, centred at the top edge.
        PullRefreshIndicator(
            state.isRefreshing,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter),
            contentColor = colorPrimary
        )

        // Snackbar host
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { data -> Snackbar(snackbarData = data) }
        )
    }

    // Dialog handling
    when (val dialog = state.dialogState) {
        is CloudConnectionDialogState.None -> {
            // No dialog to show
        }
        is CloudConnectionDialogState.Warning -> {
            // The confirm lambda reads value from the smart-cast Warning state when it runs and
            // forwards it to onConfirmChange. Dismissal is handed straight to onDismissWarning.
            MezzoTwoButtonDialog(
                com.fenletor.android.mezzo.R.string.titles_warning,
                com.fenletor.android.mezzo.R.string.confirmations_change_connection_method,
                com.fenletor.mezzo.sharedAndroidUI.R.string.dialog_button_ok,
                com.fenletor.mezzo.sharedAndroidUI.R.string.dialog_button_cancel,
                { onConfirmChange(dialog.value) },
                onDismissWarning
            )
        }
        is CloudConnectionDialogState.WaitingForConnection -> {
            // No callback is passed here, so this screen gets no event from the waiting dialog. It
            // stays up until dialogState changes.
            MezzoProgressDialog(
                stringResource(com.fenletor.android.mezzo.R.string.cloud_connection_method_wait_message)
            )
        }
        is CloudConnectionDialogState.Rebooting -> {
            // Calculate progress: grows from 0.0 to 1.0 as the remaining time counts down
            val progress = if (dialog.totalSeconds > 0) {
                // toFloat keeps the division fractional. With a total of 60 seconds: 30 remaining
                // gives 1 - 0.5 = 0.5, 60 remaining gives 0, and 0 remaining gives 1.
                1.0f - (dialog.remainingSeconds.toFloat() / dialog.totalSeconds)
            } else {
                // A zero or negative total would make the division meaningless, so progress is
                // pinned at the start.
                0.0f
            }
            
            MezzoLinearProgressDialog(
                messageResId = com.fenletor.android.mezzo.R.string.device_reboot_progress_dialog_subtitle,
                progress = progress,
                titleResId = com.fenletor.android.mezzo.R.string.device_reboot_progress_dialog_title
            )
        }
    }
}

/**
 * Both item.name and item.subTitle are string resource ids resolved with stringResource. The
 * subtitle line appears only when subTitle is non-null.
 */
@Composable
private fun CloudConnectionMethodItem(
    item: SimpleCheckedItem,
    onClick: () -> Unit
) {
    // Remembered per row so the ripple's press state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    
    // The padding comes after clickable, so the ripple and the touch target cover the full
    // 56dp-minimum row, padding included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all remaining width, which pushes the check icon to the
        // end edge.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = stringResource(item.name),
                color = textColor,
                fontSize = 16.sp
            )
            
            // Show description if available
            item.subTitle?.let { description ->
                Text(
                    text = stringResource(description),
                    color = textDescriptionColor,
                    fontSize = 14.sp
                )
            }
        }
        
        // The icon has a null content description, so accessibility services skip it.
        if (item.isChecked) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                tint = colorPrimary
            )
        }
    }
}

// ========== PREVIEWS ==========

@Preview(name = "Cloud Connection Method", showBackground = true)
@Composable
private fun CloudConnectionMethodScreenPreview() {
    // Shows the empty list with no dialog and no spinner.
    MezzoTheme(darkTheme = true) {
        CloudConnectionMethodScreen(
            state = CloudConnectionMethodState(
                items = emptyList(),
                isRefreshing = false,
                dialogState = CloudConnectionDialogState.None
            ),
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onItemClick = {},
            onConfirmChange = {},
            onDismissWarning = {}
        )
    }
}

/**
 * With 30 of 60 seconds remaining, the rebooting dialog renders at progress 0.5.
 */
@Preview(name = "Device Rebooting Dialog", showBackground = true)
@Composable
private fun CloudConnectionMethodRebootingPreview() {
    MezzoTheme(darkTheme = true) {
        CloudConnectionMethodScreen(
            state = CloudConnectionMethodState(
                items = emptyList(),
                isRefreshing = false,
                dialogState = CloudConnectionDialogState.Rebooting(
                    totalSeconds = 60,
                    remainingSeconds = 30
                )
            ),
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onItemClick = {},
            onConfirmChange = {},
            onDismissWarning = {}
        )
    }
}

/**
 * isRefreshing is true from the start, so the indicator shows. The effect only records the flag
 * and does not scroll.
 */
@Preview(name = "Loading State", showBackground = true)
@Composable
private fun CloudConnectionMethodLoadingPreview() {
    MezzoTheme(darkTheme = true) {
        CloudConnectionMethodScreen(
            state = CloudConnectionMethodState(
                items = emptyList(),
                isRefreshing = true,
                dialogState = CloudConnectionDialogState.None
            ),
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onItemClick = {},
            onConfirmChange = {},
            onDismissWarning = {}
        )
    }
}
