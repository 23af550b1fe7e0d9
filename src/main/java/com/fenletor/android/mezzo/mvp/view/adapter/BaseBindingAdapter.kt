/*
 * Shows a plain list of models in a RecyclerView through view bindings. The provider builds a
 * binding for each new row holder, the optional creator hook runs once on that holder, and the
 * binder fills it for each bound position. Items is a public var read by every count and bind, so
 * a new list shows on the next layout pass.
 */
package com.fenletor.android.mezzo.mvp.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseBindingAdapter<Model, Binding : ViewBinding>(
        var items: List<Model> = emptyList(),
        private val bindingProvider: (ViewGroup) -> Binding,
        private val binder: (Binding, Model) -> Unit,
        private val viewCreator: ((ViewHolder<Binding>) -> Unit)? = null
) : RecyclerView.Adapter<BaseBindingAdapter.ViewHolder<Binding>>() {

    /** The same adapter with the binder written as a lambda on the binding. */
    constructor(
            bindingInflater: (ViewGroup) -> Binding,
            bindHolder: Binding.(Model) -> Unit,
            initHolder: ((ViewHolder<Binding>) -> Unit)? = null
    ) : this(emptyList(), bindingInflater, bindHolder, initHolder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<Binding> {
        val binding = bindingProvider(parent)
        return ViewHolder(binding.root, binding).also {
            viewCreator?.invoke(it)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<Binding>, position: Int) {
        // A null item skips the binder, so the row keeps whatever it showed last.
        items[position]?.also {
            binder(holder.binding, it)
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder<Binding>(
            itemView: View,
            val binding: Binding
    ) : RecyclerView.ViewHolder(itemView)

}
