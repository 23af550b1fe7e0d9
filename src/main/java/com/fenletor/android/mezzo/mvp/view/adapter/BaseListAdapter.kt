/*
 * Uses the same binding flow as the plain adapter, but the list lives in ListAdapter, which
 * compares submitted lists with the given item callback and updates only the rows that changed.
 * The provider inflates rows, the optional creator sets each up once, and the binder fills it for
 * each position.
 */
package com.fenletor.android.mezzo.mvp.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseListAdapter<Model, Binding : ViewBinding>(
        diffUtil: DiffUtil.ItemCallback<Model>,
        private val bindingProvider: (ViewGroup) -> Binding,
        private val binder: (Binding, Model) -> Unit,
        private val viewCreator: ((ViewHolder<Binding>) -> Unit)? = null
) : ListAdapter<Model, BaseListAdapter.ViewHolder<Binding>>(diffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<Binding> {
        val binding = bindingProvider(parent)
        return ViewHolder(binding.root, binding).also {
            viewCreator?.invoke(it)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<Binding>, position: Int) {
        // Null items are not bound, so such rows keep their earlier content.
        getItem(position)?.also {
            binder(holder.binding, it)
        }
    }

    class ViewHolder<Binding>(
            itemView: View,
            val binding: Binding
    ) : RecyclerView.ViewHolder(itemView)

}
