/*
 * Each property holds a composable that calls SceneSortingItem once with a hard-coded SortedScene,
 * where id equals number and order is number minus one (for example, id 2, order 1, number 2). The
 * properties are var, so any of them can be reassigned before it is read.
 */
package com.fenletor.android.mezzo.scenes.sorting.compose

import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene

/**
 * Fixed-data renderings of SceneSortingItem. All three pass no-op callbacks, so drag starts, drags
 * and drag ends are dropped and each item keeps exactly the state given here.
 */
internal object `ComposableSingletons$SceneSortingItemKt` {

    /**
     * This is the idle baseline: isDragging is false and offsetY is 0f, so nothing is shifted.
     */
    internal var `lambda-1`: @Composable () -> Unit = {
        SceneSortingItem(
            scene = SortedScene(
                id = 1L,
                name = "Living Room Lights",
                order = 0,
                number = 1
            ),
            isDragging = false,
            offsetY = 0f,
            onDragStart = {},
            onDrag = {},
            onDragEnd = {}
        )
    }

    /**
     * This is the only mid-drag rendering, with isDragging true and the one nonzero offsetY, 20f.
     */
    internal var `lambda-2`: @Composable () -> Unit = {
        SceneSortingItem(
            scene = SortedScene(
                id = 2L,
                name = "Bedroom Scene",
                order = 1,
                number = 2
            ),
            isDragging = true,
            offsetY = 20f,
            onDragStart = {},
            onDrag = {},
            onDragEnd = {}
        )
    }

    /**
     * The flags match lambda-1, and only the scene data differs: its name is far longer than the
     * other two.
     */
    internal var `lambda-3`: @Composable () -> Unit = {
        SceneSortingItem(
            scene = SortedScene(
                id = 3L,
                name = "Very Long Scene Name That Should Be Displayed Properly",
                order = 2,
                number = 3
            ),
            isDragging = false,
            offsetY = 0f,
            onDragStart = {},
            onDrag = {},
            onDragEnd = {}
        )
    }
}
