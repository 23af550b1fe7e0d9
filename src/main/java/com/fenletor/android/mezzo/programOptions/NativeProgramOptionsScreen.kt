/*
 * Renders the program options screen from a ProgramOptionsUiState and sends user gestures back as
 * ProgramOptionsAction values through the one onAction callback. The only state it keeps itself is
 * the pull-to-refresh gesture state. Content stacks from top to bottom: an optional
 * interrupted-operation panel, an optional error with a retry button, the scrollable list of
 * fields, then the action bar. The isCollectionBusy flag drives both the refresh spinner and
 * whether the empty-state message can appear. Snackbars come from the caller's SnackbarHostState,
 * so the caller decides when messages show.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.errorColour
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NativeProgramOptionsScreen(
    state: ProgramOptionsUiState,
    snackbarHostState: SnackbarHostState,
    onAction: (ProgramOptionsAction) -> Unit
) {
    // The spinner follows isCollectionBusy rather than a local flag, so after a pull it keeps
    // spinning until the caller's state reports that collection has finished.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.isCollectionBusy,
        onRefresh = { onAction(ProgramOptionsAction.PullRefresh) }
    )

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) { data ->
                Snackbar(snackbarData = data)
            }
        },
        backgroundColor = mainBackgroundColor
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .pullRefresh(pullRefreshState)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The panel is composed only while interruptedOperation is non-null, and it is
                // placed above everything else in the column.
                state.interruptedOperation?.let { operation ->
                    InterruptedOperationPanel(
                        message = operation.message,
                        transportReady = state.isTransportReady,
                        onContinue = { onAction(ProgramOptionsAction.ContinueInterrupted) }
                    )
                }

                // The error text and the retry button appear and disappear together, and a
                // non-null error also hides the empty-state message in the list below.
                state.errorMessage?.let { message ->
                    Text(
                        text = message,
                        modifier = Modifier.padding(16.dp),
                        color = errorColour
                    )
                    Button(
                        onClick = { onAction(ProgramOptionsAction.RetryCollection) },
                        modifier = Modifier.padding(horizontal = 16.dp)
                    ) {
                        Text(text = stringResource(id = R.string.retry_collection))
                    }
                }

                // weight(1f) gives the list the height left over after the panels and the action
                // bar, which keeps the action bar pinned at the bottom while the list scrolls.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(top = 16.dp, bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The empty-state message needs all three conditions. For example, with zero
                    // fields during a refresh only the spinner shows, and with zero fields plus an
                    // error only the error shows.
                    if (state.fields.isEmpty() && !state.isCollectionBusy && state.errorMessage == null) {
                        item {
                            Text(
                                text = stringResource(id = R.string.programme_options_empty_state),
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = errorColour
                            )
                        }
                    }

                    // Items are keyed by definition.number so each field keeps its composition
                    // state when the list changes. LazyColumn requires these keys to be unique.
                    items(state.fields, key = { it.definition.number }) { field ->
                        ProgramOptionField(field = field, onAction = onAction)
                    }
                }

                ProgramOptionsActionBar(
                    state = state,
                    onAction = onAction
                )
            }

            // The indicator is declared after the Column inside the Box, so it draws over the top
            // centre of the content.
            PullRefreshIndicator(
                refreshing = state.isCollectionBusy,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = colorPrimary
            )
        }
    }
}

/**
 * Shows the interrupted operation's message beside a Continue button, and only enables the button
 * once transportReady is true.
 */
@Composable
private fun InterruptedOperationPanel(
    message: String,
    transportReady: Boolean,
    onContinue: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When the transport is not ready, the message is passed as the format argument of the
        // waiting-for-connection string instead of being shown bare.
        Text(
            text = if (transportReady) {
                message
            } else {
                stringResource(
                    id = R.string.program_options_waiting_for_connection,
                    message
                )
            },
            modifier = Modifier.weight(1f),
            color = errorColour
        )
        // The button is disabled while transportReady is false, so ContinueInterrupted can only be
        // sent once the transport is ready.
        Button(onClick = onContinue, enabled = transportReady) {
            Text(text = stringResource(id = R.string.continue_operation))
        }
    }
}
