package com.fenletor.android.mezzo.scenes.sorting.compose

import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene

/**
 * Fixed-data renderings of SceneSortingItem. All three pass no-op callbacks, so moves, drag-state
 * and offset changes are dropped and each item keeps exactly the state given here.
 */
internal object `ComposableSingletons$SceneSortingItemKt` {

    internal var `lambda-1`: @Composable () -> Unit = {
        SceneSortingItem(
            item = SortedScene(
                sourceId = 1L,
                name = "Living Room Lights",
                currentOrder = 0,
                originalOrder = 1
            ),
            isDragging = false,
            dragOffset = 0f,
            onItemMove = {},
            onDragStateChanged = {},
            onDragOffsetChanged = {}
        )
    }

    /**
     * The only sample in a drag: isDragging is true with a 20f offset, while the other two stay at
     * false and 0f.
     */
    internal var `lambda-2`: @Composable () -> Unit = {
        SceneSortingItem(
            item = SortedScene(
                sourceId = 2L,
                name = "Bedroom Scene",
                currentOrder = 1,
                originalOrder = 2
            ),
            isDragging = true,
            dragOffset = 20f,
            onItemMove = {},
            onDragStateChanged = {},
            onDragOffsetChanged = {}
        )
    }

    internal var `lambda-3`: @Composable () -> Unit = {
        SceneSortingItem(
            item = SortedScene(
                sourceId = 3L,
                name = "Very Long Scene Name That Should Be Displayed Properly",
                currentOrder = 2,
                originalOrder = 3
            ),
            isDragging = false,
            dragOffset = 0f,
            onItemMove = {},
            onDragStateChanged = {},
            onDragOffsetChanged = {}
        )
    }
}
