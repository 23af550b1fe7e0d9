/*
 * Shows a pull-to-refresh list of selectable options, each with a check mark on the checked one,
 * plus a snackbar host at the bottom. The caller owns all data: the screen reads
 * `ExternalAntennaModeState` and reports pulls and taps back through `onRefresh` and
 * `onItemClick`. It keeps only two pieces of local state: the list position and a flag used to
 * scroll to the top when a refresh ends.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletor.android.mezzo.mvi.mvi.ExternalAntennaModeState
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.lineDividerColor
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExternalAntennaModeScreen(
    modifier: Modifier = Modifier,
    state: ExternalAntennaModeState,
    snackbarHostState: SnackbarHostState,
    onRefresh: () -> Unit,
    onItemClick: (SimpleCheckedItem) -> Unit
) {
    // The spinner follows `state.isRefreshing`, so after calling `onRefresh` the caller must set
    // it to true and later back to false, or the indicator will not show or will not stop.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.isRefreshing,
        onRefresh = onRefresh
    )
    val listState = rememberLazyListState()
    // Holds the previous value of `isRefreshing`. `remember` keeps it across recompositions.
    var wasRefreshing by remember { mutableStateOf(false) }
    // Scroll back to the top once a refresh has finished
    LaunchedEffect(state.isRefreshing) {
        // The effect restarts on every change of `isRefreshing`, including first composition,
        // where the flag is still false and nothing scrolls. Only a true-to-false change with
        // items present scrolls to the top.
        if (wasRefreshing && !state.isRefreshing && state.items.isNotEmpty()) {
            listState.scrollToItem(0)
        }
        // Updated after the comparison, so the next run compares against this run's value.
        wasRefreshing = state.isRefreshing
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .background(mainBackgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(mainBackgroundColor),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Keys must be unique codes, since duplicate keys make `LazyColumn` throw. Stable keys
            // also keep each row's state tied to its item when the list changes.
            items(
                items = state.items,
                key = { it.code }
            ) { item ->
                ExternalAntennaModeItem(item = item, onClick = { onItemClick(item) })
                Divider(color = lineDividerColor)
            }
        }

        // Declared after the list so the `Box` draws it on top of the rows.
        PullRefreshIndicator(
            refreshing = state.isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = colorPrimary
        )

        // Also drawn over the list, anchored to the bottom edge.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { data -> Snackbar(snackbarData = data) }
        )
    }
}

@Composable
private fun ExternalAntennaModeItem(item: SimpleCheckedItem, onClick: () -> Unit) {
    // `clickable` comes before `padding`, so the padded area is tappable and the ripple fills the
    // whole row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // `name` is passed to `stringResource`, so it is a string resource id. Weight 1f makes the
        // text take the leftover width, which pushes the check icon to the end.
        Text(
            text = stringResource(item.name),
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = 16.sp
        )
        // The icon is decorative (null description), so screen readers skip it.
        if (item.isChecked) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                tint = colorPrimary
            )
        }
    }
}
