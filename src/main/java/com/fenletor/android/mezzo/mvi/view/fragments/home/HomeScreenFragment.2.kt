package com.fenletor.android.mezzo.mvi.view.fragments.home

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.home.HomeScreenAction
import com.fenletor.android.mezzo.mvi.mvi.home.HomeScreenEffect
import com.fenletor.android.mezzo.mvi.view.fragments.home.compose.HomeScreen
import com.fenletor.android.mezzo.mvi.viewModel.home.HomeScreenViewModel

/**
 * Компонент экрана.
 *
 * Состояние — из [viewModel] (`screenState`); экран только рисует его и шлёт
 * [HomeScreenAction]. Эффекты (разовые события — не состояние) collect'им
 * флоу вручную: сообщения показываются в снекбаре, проверка разрешения уходит в колбэк.
 */
@Composable
private fun HomeContent(viewModel: HomeScreenViewModel, onNavigateToEnergy: () -> Unit, onNavigateToCamera: () -> Unit, onNavigateToDevices: () -> Unit, onNavigateToScenes: () -> Unit, onNavigateToSecurity: () -> Unit, onNavigateToHealth: () -> Unit, onNavigateToEvents: () -> Unit, onCheckNotificationsPermission: () -> Unit) {
    val state by viewModel.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // remember keeps one host across recompositions, so a snackbar already showing is not lost.
    val snackbarHostState = remember { SnackbarHostState() }

    // Collects once for as long as this composable stays composed, and stops when it leaves.
    // Because showSnackbar suspends until the snackbar is dismissed, later effects, including the
    // permission check, wait until then.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is HomeScreenEffect.ShowMessage -> snackbarHostState.showSnackbar(effect.message.asString(context))
                HomeScreenEffect.CheckNotificationsPermission -> onCheckNotificationsPermission()
            }
        }
    }

    HomeScreen(
        modifier = Modifier,
        state = state,
        snackbarHostState = snackbarHostState,
        onNavigateToSecurity = onNavigateToSecurity,
        onNavigateToDevices = onNavigateToDevices,
        onNavigateToScenes = onNavigateToScenes,
        onNavigateToCamera = onNavigateToCamera,
        onNavigateToEnergy = onNavigateToEnergy,
        onNavigateToHealth = onNavigateToHealth,
        onNavigateToControl = onNavigateToDevices,
        onNavigateToEvents = onNavigateToEvents,
        onAlarmModeChange = { isAlarm -> viewModel.processAction(if (isAlarm) HomeScreenAction.Arm else HomeScreenAction.Disarm) },
    )
}
