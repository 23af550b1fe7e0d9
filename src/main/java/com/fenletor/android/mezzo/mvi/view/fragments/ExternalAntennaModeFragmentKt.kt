/*
 * Connects the view model to ExternalAntennaModeScreen. State comes down from screenState,
 * one-time effects are collected into a collector with the back callback, snackbar host and
 * context, and taps go back up as actions.
 */
@file:JvmName("ExternalAntennaModeFragmentKt")

package com.fenletor.android.mezzo.mvi.view.fragments

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.ExternalAntennaModeAction
import com.fenletor.android.mezzo.mvi.view.compose.ExternalAntennaModeScreen
import com.fenletor.android.mezzo.mvi.viewModel.ExternalAntennaModeViewModel
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem

@Composable
internal fun ExternalAntennaModeContent(
    model: ExternalAntennaModeViewModel,
    onNavigateBack: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED.
    val state by model.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so snackbars keep the same host across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }

    // The Unit key runs this collection once while the composable stays in composition.
    LaunchedEffect(Unit) {
        model.effect.collect(ExternalAntennaModeEffectCollector(onNavigateBack, snackbarHostState, context))
    }

    ExternalAntennaModeScreen(
        modifier = Modifier,
        state = state,
        snackbarHostState = snackbarHostState,
        onRefresh = { model.processAction(ExternalAntennaModeAction.Refresh) },
        onItemClick = { item: SimpleCheckedItem ->
            model.processAction(ExternalAntennaModeAction.SelectMode(item.code))
        },
    )
}
