/*
 * Shows a pull-to-refresh list of selectable items taken from a FirmwareUpdateModeState, with a
 * check icon on checked items. Taps and refresh gestures go to callbacks supplied by the caller.
 * The screen keeps no selection of its own: it reads items and isRefreshing from the state it is
 * given, so the caller must supply a new state after onRefresh or onItemClick. While isRefreshing
 * is true a progress dialog covers the screen, and when a refresh ends the list scrolls back to
 * its first row. Two previews show the idle and refreshing cases in a dark theme.
 */
package com.fenletor.android.mezzo.mvi.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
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

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeState
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.lineDividerColor
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor

import kotlinx.collections.immutable.persistentListOf

/**
 * The caller owns snackbarHostState and posts messages through it; this screen only hosts them at
 * the bottom edge.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FirmwareUpdateModeScreen(
    modifier: Modifier = Modifier,
    state: FirmwareUpdateModeState,
    snackbarHostState: SnackbarHostState,
    onRefresh: () -> Unit,
    onItemClick: (SimpleCheckedItem) -> Unit,
) {
    // The pull state follows state.isRefreshing, so it holds the indicator in view while refreshing
    // and springs back once done. The spinner also follows state.isRefreshing, passed below.
    val pullRefreshState = rememberPullRefreshState(refreshing = state.isRefreshing, onRefresh = onRefresh)
    val listState = rememberLazyListState()
    // Holds the isRefreshing value from the previous effect run, so the effect can catch the
    // true-to-false change rather than just the false value. It uses plain remember, so it goes
    // back to false if the screen leaves composition.
    var wasRefreshing by remember { mutableStateOf(false) }

    // Jump back to the top of the list once a refresh has finished
    LaunchedEffect(state.isRefreshing) {
        // The effect restarts each time isRefreshing changes. A false-to-true change only stores
        // true. A true-to-false change with rows present scrolls to row 0. The first run with
        // false does nothing, because wasRefreshing starts out false. An empty list is skipped.
        if (wasRefreshing && !state.isRefreshing && state.items.isNotEmpty()) {
            listState.scrollToItem(0)
        }
        // This is set after the check, so the check above always compares against the previous
        // run's value.
        wasRefreshing = state.isRefreshing
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .background(mainBackgroundColor),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(mainBackgroundColor),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // Keying by code lets Compose keep each row's identity across refreshes. Codes must be
            // unique within items, because LazyColumn throws on a duplicate key.
            items(state.items, key = { it.code }) { item ->
                FirmwareUpdateModeItem(
                    item = item,
                    onClick = { onItemClick(item) },
                )
                // A divider follows every row, the last one included.
                Divider(color = lineDividerColor)
            }
        }

        // Declared after the list inside the Box, so it draws on top of the rows.
        PullRefreshIndicator(
            refreshing = state.isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = colorPrimary,
        )

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { data -> Snackbar(snackbarData = data) },
        )
    }

    // Shown for every refresh, whether it came from a pull or from the caller, and shown in
    // addition to the pull spinner.
    if (state.isRefreshing) {
        MezzoProgressDialog(message = stringResource(R.string.wizard_dialog_please_wait))
    }
}

@Composable
private fun FirmwareUpdateModeItem(
    item: SimpleCheckedItem,
    onClick: () -> Unit,
) {
    // Remembered per row, so the ripple's press state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // clickable comes before padding, so the whole row, padding included, takes the tap. The row
    // is at least 56dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick,
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // item.name is a string resource id that is resolved here. weight(1f) takes the remaining
        // width, which keeps the check icon at the end of the row.
        Text(
            text = stringResource(item.name),
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = 16.sp,
        )
        // Unchecked rows leave the end of the row empty.
        if (item.isChecked) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                tint = colorPrimary,
            )
        }
    }
}

/**
 * Idle preview with five rows and the first one checked. Every field of the state except items
 * keeps its default.
 */
@Preview(showBackground = true, backgroundColor = 0xFF1B1B1B, widthDp = 360, heightDp = 640)
@Composable
private fun FirmwareUpdateModeScreenPreview() {
    val items = persistentListOf(
        SimpleCheckedItem(code = 0, name = R.string.wizard_hex_firmware_category_control, isChecked = true),
        SimpleCheckedItem(code = 1, name = R.string.wizard_hex_firmware_category_rgb),
        SimpleCheckedItem(code = 2, name = R.string.wizard_hex_firmware_category_dlc),
        SimpleCheckedItem(code = 3, name = R.string.wizard_hex_firmware_category_expansion),
        SimpleCheckedItem(code = 4, name = R.string.wizard_hex_firmware_category_learn),
    )
    MezzoTheme(darkTheme = true) {
        FirmwareUpdateModeScreen(
            state = FirmwareUpdateModeState(
                items = items,
            ),
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onItemClick = {},
        )
    }
}

/**
 * Refreshing preview: isRefreshing = true shows the spinner and the progress dialog over two rows.
 */
@Preview(showBackground = true, backgroundColor = 0xFF1B1B1B, widthDp = 360, heightDp = 640)
@Composable
private fun FirmwareUpdateModeLoadingPreview() {
    val items = persistentListOf(
        SimpleCheckedItem(code = 0, name = R.string.wizard_hex_firmware_category_control, isChecked = true),
        SimpleCheckedItem(code = 1, name = R.string.wizard_hex_firmware_category_rgb),
    )
    MezzoTheme(darkTheme = true) {
        FirmwareUpdateModeScreen(
            state = FirmwareUpdateModeState(
                items = items,
                isRefreshing = true,
            ),
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onItemClick = {},
        )
    }
}
