package com.fenletor.android.mezzo.scenes.sorting.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.android.mezzo.scenes.sorting.mvi.ScenesSortingState
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoThreeButtonDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoTwoButtonDialog

/**
 * Composable for the scenes sorting screen with drag-and-drop functionality.
 *
 * Displays a list of scenes that can be reordered through drag-and-drop gestures.
 * It handles the following UI states:
 * - Empty state with a message when no scenes are available and nothing is loading
 * - List of scenes that can be reordered with drag-and-drop
 * - Dialog overlays for unsaved changes and save errors
 *
 * @param state The current state of the scenes sorting UI, including scene data and loading state
 * @param snackbarHostState The state of the snackbar host used to display messages
 * @param onReorderScenes Callback to handle reordering of scenes when the user drops an item
 * @param onConfirm Callback for the confirm button of the unsaved changes dialog
 * @param onLeave Callback for when the user decides to leave without saving changes
 * @param onRetry Callback for when the user wants to retry saving changes after an error
 * @param onCancel Callback for the cancel button of the save error dialog
 */
@Composable
fun ScenesSortingScreen(
    modifier: Modifier = Modifier,
    state: ScenesSortingState,
    snackbarHostState: SnackbarHostState,
    onReorderScenes: (List<SortedScene>) -> Unit,
    onConfirm: () -> Unit = {},
    onLeave: () -> Unit = {},
    onRetry: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // Track the current scenes order for drag-and-drop operations
    var scenes by remember(state.scenes) { mutableStateOf(state.scenes) }

    // State to track which item is being dragged and its offset
    var draggedItemIndex by remember { mutableIntStateOf(-1) }
    // This is the travel since the last swap, not since the drag began. It is reset to 0 after
    // every reorder and when the drag ends.
    var dragOffset by remember { mutableFloatStateOf(0f) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(mainBackgroundColor)
    ) {
        // The empty message appears only once loading has finished. While loading with no scenes,
        // the empty LazyColumn below is shown instead, so the screen stays blank.
        when {
            // Show empty state message when no scenes are available
            state.scenes.isEmpty() && !state.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.automation_fragment_msg_no_scenes),
                        color = textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }

            // Show list of scenes that can be reordered
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(0.dp),
                ) {
                    // Create a stable snapshot list for item iteration
                    val scenesList = scenes

                    // Keys are scene ids, so ids must be unique within the list. LazyColumn
                    // rejects duplicate keys at runtime.
                    items(
                        // Use the size of the snapshot list
                        count = scenesList.size,
                        // Use the scene ID as the key for better item recycling and state management
                        key = { index -> scenesList[index].id },
                        // Provide content type information to help with item recycling
                        contentType = { null } // All scene items use the same content type
                    ) { index ->
                        // Get the scene from the snapshot list using the provided index
                        val scene = scenesList[index]
                        // Check if this item is currently being dragged
                        val isDragged = draggedItemIndex == index
                        // Apply additional offset for visual feedback during dragging
                        val offset = if (draggedItemIndex == index) dragOffset else 0f

                        // The index captured by these callbacks is the one from the latest
                        // composition. After a reorder, recomposition hands each item its new
                        // index.
                        SceneSortingItem(
                            scene = scene,
                            isDragging = isDragged,
                            offsetY = offset,
                            onDragStart = {
                                draggedItemIndex = index
                                dragOffset = 0f
                            },
                            onDrag = { delta ->
                                dragOffset += delta
                                // Triple the item height is used as the reorder threshold
                                val itemHeight = 56.dp.value * 3f
                                val newIndex = (dragOffset / itemHeight).toInt()

                                // Update the order if we've crossed an item boundary
                                if (newIndex != 0) {
                                    // The index is read once before the list is mutated. Removal
                                    // and insertion therefore both refer to the same position.
                                    val currentDraggedIndex = draggedItemIndex
                                    // Truncation toward zero means the item moves only after a
                                    // full threshold of travel. For example, 350 / 168 = 2 moves
                                    // it two places down, and -200 / 168 = -1 moves it one place
                                    // up. The result is clamped to 0..size-1, so a drag past
                                    // either end parks the item at the edge.
                                    val targetIndex = (currentDraggedIndex + newIndex).coerceIn(0, scenes.size - 1)

                                    // At the list edges the clamp can return the current index.
                                    // Nothing is reordered then, and dragOffset keeps
                                    // accumulating.
                                    if (targetIndex != currentDraggedIndex) {
                                        // Create a temporary list for reordering
                                        val reorderedScenes = scenes.toMutableList().apply {
                                            // removeAt runs first, so targetIndex is applied to
                                            // the shortened list. Even size-1 stays valid there,
                                            // because add at the end index appends.
                                            add(targetIndex, removeAt(currentDraggedIndex))
                                        }

                                        // The dragged item is given its new index and its offset
                                        // is reset. The next move is then measured from the item's
                                        // new slot, not its original one.
                                        scenes = reorderedScenes
                                        draggedItemIndex = targetIndex
                                        dragOffset = 0f
                                    }
                                }
                            },
                            onDragEnd = {
                                draggedItemIndex = -1
                                dragOffset = 0f

                                // If changes were made, call the callback
                                if (scenes != state.scenes) {
                                    // The order is reported only when the local list differs
                                    // element by element from state.scenes. A drag that ends where
                                    // it started sends nothing.
                                    onReorderScenes(scenes)
                                }
                            }
                        )
                    }
                }
            }
        }

        // Render dialogs based on the current state
        when (val dialog = state.dialog) {
            // Show warning dialog when user has unsaved changes and tries to exit
            is ScenesSortingState.Dialog.UnsavedChangesDialog -> {
                // Buttons map to callbacks by position: okay calls onConfirm and nope calls
                // onLeave. Swapping argument order swaps their actions.
                MezzoTwoButtonDialog(
                    R.string.warning,
                    R.string.automation_fragment_sort_warning_dialog_message,
                    R.string.buttons_okay,
                    R.string.buttons_nope,
                    onConfirm,
                    onLeave
                )
            }

            // Show error dialog with options when save operation fails
            is ScenesSortingState.Dialog.SaveErrorDialog -> {
                // Retry calls onRetry, leave calls onLeave and cancel calls onCancel, again by
                // argument position.
                MezzoThreeButtonDialog(
                    R.string.warning,
                    R.string.scene_messages_save_sort_order_error,
                    R.string.buttons_retry,
                    R.string.buttons_leave,
                    R.string.cancel,
                    onRetry,
                    onLeave,
                    onCancel
                )
            }

            // With no dialog in state, nothing is drawn over the list.
            null -> Unit
        }

        // The host is placed last in the Box so snackbars are drawn over the list, anchored to the
        // bottom edge.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { data -> Snackbar(snackbarData = data) }
        )
    }
}

@Preview
@Composable
private fun ScenesSortingScreenPreview() = MezzoTheme(true) {
    ScenesSortingScreen(
        state = ScenesSortingState(
            scenes = listOf(
                SortedScene(id = 1, name = "Scene 1", order = 0),
                SortedScene(id = 2, name = "Scene 2", order = 1),
                SortedScene(id = 3, name = "Scene 3", order = 2),
                SortedScene(id = 4, name = "Scene 4", order = 3),
                SortedScene(id = 5, name = "Scene 5", order = 4)
            )
        ),
        snackbarHostState = SnackbarHostState(),
        onReorderScenes = {},
        onConfirm = {},
        onLeave = {},
        onRetry = {},
        onCancel = {}
    )
}

@Preview
@Composable
private fun ScenesSortingScreenEmptyPreview() = MezzoTheme(true) {
    ScenesSortingScreen(
        state = ScenesSortingState(
            scenes = emptyList(),
            isLoading = false
        ),
        snackbarHostState = SnackbarHostState(),
        onReorderScenes = {},
        onConfirm = {},
        onLeave = {},
        onRetry = {},
        onCancel = {}
    )
}

/**
 * With isLoading true and no scenes, this preview shows neither the empty message nor any items.
 */
@Preview
@Composable
private fun ScenesSortingScreenLoadingPreview() = MezzoTheme(true) {
    ScenesSortingScreen(
        state = ScenesSortingState(
            scenes = emptyList(),
            isLoading = true
        ),
        snackbarHostState = SnackbarHostState(),
        onReorderScenes = {},
        onConfirm = {},
        onLeave = {},
        onRetry = {},
        onCancel = {}
    )
}

@Preview
@Composable
private fun ScenesSortingScreenUnsavedChangesPreview() = MezzoTheme(true) {
    ScenesSortingScreen(
        state = ScenesSortingState(
            scenes = listOf(
                SortedScene(id = 1, name = "Scene 1", order = 0),
                SortedScene(id = 2, name = "Scene 2", order = 1),
                SortedScene(id = 3, name = "Scene 3", order = 2),
                SortedScene(id = 4, name = "Scene 4", order = 3),
                SortedScene(id = 5, name = "Scene 5", order = 4)
            ),
            dialog = ScenesSortingState.Dialog.UnsavedChangesDialog
        ),
        snackbarHostState = SnackbarHostState(),
        onReorderScenes = {},
        onConfirm = {},
        onLeave = {},
        onRetry = {},
        onCancel = {}
    )
}
