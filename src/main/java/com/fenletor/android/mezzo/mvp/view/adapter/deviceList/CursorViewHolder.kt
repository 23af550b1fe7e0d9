/*
 * Row holder that sends clicks and long clicks on the whole row to the owning cursor adapter's
 * item listeners. It reports the clicked view, the row position, the adapter's cursor and the
 * adapter's item id for that position.
 */
package com.fenletor.android.mezzo.mvp.view.adapter.deviceList

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.mvp.view.adapter.CursorRecyclerViewAdapter

open class CursorViewHolder : RecyclerView.ViewHolder {
    private var adapter: CursorRecyclerViewAdapter<*>? = null

    private constructor(itemView: View) : super(itemView)

    constructor(itemView: View, adapter: CursorRecyclerViewAdapter<*>) : this(itemView) {
        this.adapter = adapter
        itemView.setOnClickListener(
            View.OnClickListener { v: View? ->
                adapter.getItemClickListener { listener: CursorItemClickListener? -> notify(v!!, listener!!) }
            })
        itemView.setOnLongClickListener { v: View? ->
            adapter.getLongClickListener { listener: CursorItemClickListener? -> notify(v!!, listener!!) }
        }
    }

    /**
     * The position is read when the click happens, not when the holder is built, so it stays
     * current after the row is recycled or moved.
     */
    private fun notify(itemView: View, listener: CursorItemClickListener) {
        val adapter = this.adapter
        if (adapter != null) {
            listener.onItemClicked(
                itemView, layoutPosition, adapter.cursor,
                adapter.getItemId(layoutPosition)
            )
        }
    }
}
