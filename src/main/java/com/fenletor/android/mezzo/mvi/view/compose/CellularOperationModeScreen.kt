/*
 * Shows a pull-to-refresh list of cellular modes taken from a state object, with a tick on the
 * checked row, and passes taps and refresh gestures to the caller's callbacks. The screen keeps no
 * data of its own: the caller must change `isRefreshing` and `items` in response to `onRefresh`
 * and `onItemClick` for anything on screen to change. A remembered flag keeps the previous refresh
 * value so the list jumps to its first row only when a refresh finishes with items present.
 * Snackbars from the passed host state float over the bottom of the list.
 */
package com.fenletor.android.mezzo.mvi.view.compose

import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.ripple
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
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
import com.fenletor.android.mezzo.mvi.mvi.CellularOperationModeState
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.lineDividerColor
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme

/**
 * Compose implementation of the Cellular Operation Mode screen.
 *
 * This screen reads all its state from [CellularOperationModeState].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CellularOperationModeScreen(
    modifier: Modifier = Modifier,
    state: CellularOperationModeState,
    snackbarHostState: SnackbarHostState,
    onRefresh: () -> Unit,
    onItemClick: (SimpleCheckedItem) -> Unit
) {
    // The indicator follows `state.isRefreshing` on every recomposition, so after `onRefresh`
    // fires the spinner keeps turning until the caller sets the flag back to false.
    val pullState = rememberPullRefreshState(
        refreshing = state.isRefreshing,
        onRefresh = onRefresh
    )

    val listState = rememberLazyListState()

    // Holds the `isRefreshing` value from the previous run of the effect below. It starts false,
    // so the first composition never scrolls even if it begins while refreshing.
    var wasRefreshing by remember { mutableStateOf(false) }

    // Auto-scroll to top after refresh
    LaunchedEffect(state.isRefreshing) {
        // Scrolls only on a true-to-false change. For example, previous true, now false, with 4
        // items: the list scrolls to index 0. A start of false, or a change from false to true,
        // leaves the position alone. With an empty list there is no index 0 to scroll to, so it is
        // skipped.
        if (wasRefreshing && state.isRefreshing.not() && state.items.isNotEmpty()) {
            listState.scrollToItem(0)
        }
        // Updated after the check so the next change is compared against this run's value. The
        // effect restarts each time its `isRefreshing` key changes.
        wasRefreshing = state.isRefreshing
    }

    // Main layout — Box with bottom-center Snackbar overlay
    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullState)
            .background(mainBackgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Uses the same `listState` that the effect above scrolls.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(mainBackgroundColor),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Rows are keyed by `code`, so codes must be unique within `items`, because the lazy
            // list rejects duplicate keys. Stable keys keep each row's identity when only the
            // checked mark moves.
            items(
                items = state.items,
                key = { it.code }
            ) { item ->
                CellularOperationModeItem(item = item, onClick = { onItemClick(item) })
                // Every row, the last one included, is followed by a divider line.
                Divider(color = lineDividerColor)
            }
        }

        // Pull-refresh indicator
        PullRefreshIndicator(
            refreshing = state.isRefreshing,
            state = pullState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = colorPrimary
        )

        // Snackbars are shown at the bottom center.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { Snackbar(snackbarData = it) }
        )
    }
}

// -------------------------------------------------------------------------------------------------
// List item
// -------------------------------------------------------------------------------------------------

@Composable
private fun CellularOperationModeItem(
    item: SimpleCheckedItem,
    onClick: () -> Unit
) {
    // Remembered per row so the ripple's press state survives recomposition of that row.
    val interaction = remember { MutableInteractionSource() }

    // `clickable` comes before `padding`, so the tap area and ripple cover the padded area, and
    // the row is at least 56dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .clickable(
                indication = ripple(),
                interactionSource = interaction,
                onClick = onClick
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // `weight(1f)` takes all the width the icon does not use, which pushes the tick to the
        // right edge.
        Text(
            text = stringResource(id = item.name),
            color = textColor,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f)
        )
        // Unchecked rows draw no icon at all. The weighted text still fills the row, so the text
        // keeps the same position on every row.
        if (item.isChecked) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                tint = colorPrimary
            )
        }
    }
}

// -------------------------------------------------------------------------------------------------
// Previews
// -------------------------------------------------------------------------------------------------

@Preview(showBackground = true)
@Composable
private fun CellularOperationModeScreenPreview() {
    // Previews a loaded list of four modes with the first one checked, in the dark theme.
    MezzoTheme(darkTheme = true) {
        CellularOperationModeScreen(
            state = CellularOperationModeState(
                isRefreshing = false,
                items = listOf(
                    SimpleCheckedItem(code = 0, name = R.string._4g, isChecked = true),
                    SimpleCheckedItem(code = 1, name = R.string._3g, isChecked = false),
                    SimpleCheckedItem(code = 2, name = R.string._2g, isChecked = false),
                    SimpleCheckedItem(code = 3, name = R.string.only_4g, isChecked = false)
                )
            ),
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onItemClick = {}
        )
    }
}

/**
 * Previews the refreshing state with no items. In this state only the spinner appears, and the
 * scroll effect does nothing because the list is empty.
 */
@Preview(showBackground = true)
@Composable
private fun CellularOperationModeLoadingPreview() {
    MezzoTheme(darkTheme = true) {
        CellularOperationModeScreen(
            state = CellularOperationModeState(
                isRefreshing = true,
                items = emptyList()
            ),
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onItemClick = {}
        )
    }
}
