package com.fenletor.android.mezzo.scenes.sorting.compose

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.android.mezzo.scenes.sorting.mvi.ScenesSortingState
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

/**
 * Composable lambdas for ScenesSortingScreen. lambda-1 hands each SnackbarData to MezzoSnackbar.
 * lambda-2 to lambda-5 render fixed states: five scenes, an empty list, hasChanges true and
 * isSaving true. In each of these the other flag stays false and the last state argument is null.
 * onIntent is a no-op, so intents change nothing, and each lambda builds its own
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
                hasChanges = false,
                isSaving = false,
                null
            ),
            snackbarHostState = SnackbarHostState(),
            onIntent = {}
        )
    }

    /**
     * Empty state
     */
    internal var `lambda-3`: @Composable () -> Unit = {
        ScenesSortingScreen(
            state = ScenesSortingState(scenes = emptyList(), hasChanges = false, isSaving = false, null),
            snackbarHostState = SnackbarHostState(),
            onIntent = {}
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
                hasChanges = true,
                isSaving = false,
                null
            ),
            snackbarHostState = SnackbarHostState(),
            onIntent = {}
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
                hasChanges = false,
                isSaving = true,
                null
            ),
            snackbarHostState = SnackbarHostState(),
            onIntent = {}
        )
    }
}
