/*
 * Lets the user reorder a list by dragging. The helper must be attached to a RecyclerView and each
 * drag started with helper.startDrag, since long-press drag is off. Each step of a drag moves one
 * item in the adapter's list and sets itemsWereSwapped.
 */
package com.fenletor.android.mezzo.scenes.sorting

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.mvp.view.adapter.BaseBindingAdapter

/**
 * Drags scenes up and down in a BaseBindingAdapter list, moving them in its items.
 * itemsWereSwapped tells whether the order changed.
 */
class ScenesSortingItemTouchHelper {
    /**
     * Only ever set to true in this class, so it stays true even after the items are dragged back
     * to their first order.
     */
    var itemsWereSwapped: Boolean = false
        private set

    /**
     * Drag directions are up and down and swipe directions are 0, so onSwiped is never reached.
     */
    val helper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun isLongPressDragEnabled(): Boolean = false

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            @Suppress("UNCHECKED_CAST")
            val adapter = recyclerView.adapter as? BaseBindingAdapter<Any?, *> ?: return false
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // A position is unknown while a holder waits for layout, so the move is refused.
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
            // Removes, then inserts: for [A, B, C] with from 0 and to 2 this gives [B, C, A].
            adapter.items = adapter.items.toMutableList().apply { add(to, removeAt(from)) }
            adapter.notifyItemMoved(from, to)
            itemsWereSwapped = true
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
    })
}
