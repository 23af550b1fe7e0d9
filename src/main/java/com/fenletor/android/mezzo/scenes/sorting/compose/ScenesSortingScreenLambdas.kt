package com.fenletor.android.mezzo.scenes.sorting.compose

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.android.mezzo.scenes.sorting.mvi.ScenesSortingState
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

/**
 * Composable lambdas for ScenesSortingScreen. lambda-1 hands each SnackbarData to MezzoSnackbar.
 * lambda-2 to lambda-5 render fixed states: five scenes, an empty list, hasUnsavedChanges true
 * and isLoading true. In each of these the other flag stays false and the dialog is null.
 * onReorderScenes is a no-op, so reorders change nothing, and each lambda builds its own
 * SnackbarHostState, so no snackbar state is shared between them.
 */
internal object `ComposableSingletons$ScenesSortingScreenKt` {

    /**
     * Snackbar content
     */
    internal var `lambda-1`: @Composable (SnackbarData) -> Unit = {
        MezzoSnackbar(it)
    }

    /**
     * With data
     */
    internal var `lambda-2`: @Composable () -> Unit = {
        ScenesSortingScreen(
            state = ScenesSortingState(
                scenes = listOf(
                    SortedScene(1L, "Living Room Lights", 0, 1),
                    SortedScene(2L, "Bedroom Scene", 1, 2),
                    SortedScene(3L, "Kitchen Scene", 2, 3),
                    SortedScene(4L, "Security Scene", 3, 4),
                    SortedScene(5L, "Movie Time", 4, 5)
                ),
                hasUnsavedChanges = false,
                isLoading = false,
                dialog = null
            ),
            snackbarHostState = SnackbarHostState(),
            onReorderScenes = {}
        )
    }

    /**
     * Empty state
     */
    internal var `lambda-3`: @Composable () -> Unit = {
        ScenesSortingScreen(
            state = ScenesSortingState(scenes = emptyList(), hasUnsavedChanges = false, isLoading = false, dialog = null),
            snackbarHostState = SnackbarHostState(),
            onReorderScenes = {}
        )
    }

    /**
     * Unsaved changes
     */
    internal var `lambda-4`: @Composable () -> Unit = {
        ScenesSortingScreen(
            state = ScenesSortingState(
                scenes = listOf(
                    SortedScene(1L, "Living Room Lights", 0, 1),
                    SortedScene(2L, "Bedroom Scene", 1, 2)
                ),
                hasUnsavedChanges = true,
                isLoading = false,
                dialog = null
            ),
            snackbarHostState = SnackbarHostState(),
            onReorderScenes = {}
        )
    }

    /**
     * Saving state
     */
    internal var `lambda-5`: @Composable () -> Unit = {
        ScenesSortingScreen(
            state = ScenesSortingState(
                scenes = listOf(
                    SortedScene(1L, "Living Room Lights", 0, 1),
                    SortedScene(2L, "Bedroom Scene", 1, 2),
                    SortedScene(3L, "Kitchen Scene", 2, 3)
                ),
                hasUnsavedChanges = false,
                isLoading = true,
                dialog = null
            ),
            snackbarHostState = SnackbarHostState(),
            onReorderScenes = {}
        )
    }
}
