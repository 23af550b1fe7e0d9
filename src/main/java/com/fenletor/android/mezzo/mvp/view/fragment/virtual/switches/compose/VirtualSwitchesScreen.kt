/*
 * Shows a pull-to-refresh list of virtual switches built from a VirtualSwitchesState, and passes
 * pull and tap gestures out through onRefresh and onSwitchClick without changing any state itself.
 * One Box stacks three layers: either an empty-state message or a LazyColumn of VirtualSwitchItem
 * rows, then a refresh indicator pinned to the top, then a snackbar host pinned to the bottom. A
 * remembered flag keeps the previous refreshing value, so the list jumps back to its first item
 * when a refresh finishes. The previews render populated, empty, loading and in-progress states.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.mvi.mvi.VirtualSwitchesState
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor

/**
 * The screen is stateless about data: isNessCentral only changes wording and row appearance, and
 * at most one row is marked busy, matched by its number against state.switchInProgress.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VirtualSwitchesScreen(
    modifier: Modifier = Modifier,
    state: VirtualSwitchesState,
    snackbarHostState: SnackbarHostState,
    isNessCentral: Boolean,
    onRefresh: () -> Unit,
    onSwitchClick: (VirtualSwitch) -> Unit
) {
    // The indicator spins for as long as state.isRefreshing is true, so whoever handles onRefresh
    // must set it to true and later back to false, or the spinner never stops.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.isRefreshing,
        onRefresh = onRefresh
    )

    // It is remembered so the scroll position survives recomposition, and the effect below can
    // scroll this same list.
    val listState = rememberLazyListState()

    // Track previous state to detect when refresh completes
    var wasRefreshing by remember { mutableStateOf(false) }

    // Scroll to top when refresh completes with data
    LaunchedEffect(state.isRefreshing) {
        // The effect runs again each time isRefreshing changes. For example, true then false with
        // three switches loaded scrolls to item 0. On the first composition wasRefreshing starts
        // false, so opening the screen never scrolls.
        if (wasRefreshing && !state.isRefreshing && state.switches.isNotEmpty()) {
            listState.scrollToItem(0)
        }
        // This is updated after the check so the next run sees the old value. Setting it first
        // would make the true-to-false test impossible to pass.
        wasRefreshing = state.isRefreshing
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .background(mainBackgroundColor)
    ) {
        // While a refresh is running, an empty list shows the (empty) LazyColumn instead of the
        // message, so "No … available" does not flash during loading.
        if (state.switches.isEmpty() && !state.isRefreshing) {
            // Empty state
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // For example, with isNessCentral true this reads "No Auxes available".
                Text(
                    text = "No ${if (isNessCentral) "Auxes" else "Virtual Switches"} available",
                    fontSize = 16.sp,
                    color = textColor,
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            // List
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // Using number as the key keeps each row's identity across reorders. Compose
                // requires keys to be unique, so two switches with the same number would fail at
                // runtime. A null switchInProgress matches no row.
                items(
                    items = state.switches,
                    key = { it.number }
                ) { vSwitch ->
                    VirtualSwitchItem(
                        virtualSwitch = vSwitch,
                        isNessCentral = isNessCentral,
                        isInProgress = state.switchInProgress == vSwitch.number,
                        onClick = { onSwitchClick(vSwitch) }
                    )
                }
            }
        }

        // Pull to refresh indicator
        PullRefreshIndicator(
            refreshing = state.isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = colorPrimary
        )

        // Snackbar host
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { data -> Snackbar(snackbarData = data) }
        )
    }
}

/**
 * This shows one switch that is on and two that are off, none busy.
 */
@Preview(showBackground = true)
@Composable
private fun VirtualSwitchesScreenPreview() {
    MezzoTheme(true) {
        VirtualSwitchesScreen(
            state = VirtualSwitchesState(
                switches = listOf(
                    VirtualSwitch(
                        number = 1,
                        isOff = false
                    ),
                    VirtualSwitch(
                        number = 2,
                        isOff = true
                    ),
                    VirtualSwitch(
                        number = 3,
                        isOff = true
                    )
                ),
                isRefreshing = false,
                switchInProgress = null
            ),
            snackbarHostState = remember { SnackbarHostState() },
            isNessCentral = false,
            onRefresh = {},
            onSwitchClick = {}
        )
    }
}

/**
 * With an empty list and no refresh running, the centered "No Virtual Switches available" message
 * appears.
 */
@Preview(showBackground = true)
@Composable
private fun VirtualSwitchesScreenEmptyPreview() {
    MezzoTheme(true) {
        VirtualSwitchesScreen(
            state = VirtualSwitchesState(switches = emptyList(), isRefreshing = false, switchInProgress = null),
            snackbarHostState = remember { SnackbarHostState() },
            isNessCentral = false,
            onRefresh = {},
            onSwitchClick = {}
        )
    }
}

/**
 * With an empty list while refreshing, the empty LazyColumn and the spinning indicator appear, not
 * the empty-state message.
 */
@Preview(showBackground = true)
@Composable
private fun VirtualSwitchesScreenLoadingPreview() {
    MezzoTheme(true) {
        VirtualSwitchesScreen(
            state = VirtualSwitchesState(
                switches = emptyList(),
                isRefreshing = true,
                switchInProgress = null
            ),
            snackbarHostState = remember { SnackbarHostState() },
            isNessCentral = false,
            onRefresh = {},
            onSwitchClick = {}
        )
    }
}

/**
 * Switch 2 has its number in switchInProgress, so only its row is drawn as in progress.
 */
@Preview(showBackground = true)
@Composable
private fun VirtualSwitchesScreenProgressPreview() {
    MezzoTheme(true) {
        VirtualSwitchesScreen(
            state = VirtualSwitchesState(
                switches = listOf(
                    VirtualSwitch(
                        number = 1,
                        isOff = false
                    ),
                    VirtualSwitch(
                        number = 2,
                        isOff = true
                    )
                ),
                isRefreshing = false,
                switchInProgress = 2
            ),
            snackbarHostState = remember { SnackbarHostState() },
            isNessCentral = false,
            onRefresh = {},
            onSwitchClick = {}
        )
    }
}
