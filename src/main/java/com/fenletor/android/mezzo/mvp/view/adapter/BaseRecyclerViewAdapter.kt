/*
 * Binds a nullable list of items to rows inflated from one layout resource through data binding,
 * and the binder also receives the holder itself.
 */
package com.fenletor.android.mezzo.mvp.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseRecyclerViewAdapter<T, B : ViewBinding>(
        @LayoutRes private val layoutResId: Int,
        private val binder: (B, T, ViewHolder<B>) -> Unit,
        private val viewCreator: ((ViewHolder<B>) -> Unit)? = null
) : RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder<B>>() {

    /**
     * Null counts as empty: getItemCount returns 0 and no row is bound.
     */
    var items: List<T>? = null

    override fun onBindViewHolder(holder: ViewHolder<B>, position: Int) {
        items?.get(position)?.also {
            binder(holder.binding, it, holder)
        }
    }

    override fun getItemCount(): Int = items?.count() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<B> {
        // The layout must be a data-binding layout whose generated class is B. It is inflated
        // unattached because RecyclerView adds the row to the parent itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutResId, parent, false) as B
        return ViewHolder(binding.root, binding).also {
            viewCreator?.invoke(it)
        }
    }

    class ViewHolder<B>(
            itemView: View,
            val binding: B
    ) : RecyclerView.ViewHolder(itemView)

}
