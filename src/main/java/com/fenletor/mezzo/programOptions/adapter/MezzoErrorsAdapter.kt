/*
 * Shows hub errors in a RecyclerView list. Each row looks up two string resources named after the
 * error code at run time and joins them into one text. When either lookup fails, the row shows the
 * unknown-error text with the raw code. DiffUtil matches rows by code.
 */
package com.fenletor.mezzo.programOptions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.mezzo.programOptions.R
import com.fenletor.mezzo.programOptions.domain.model.MezzoError

/** Each hub error with its code's name and description; an unknown code says so. */
class MezzoErrorsAdapter : ListAdapter<MezzoError, MezzoErrorsAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.error_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val text: TextView = view.findViewById(R.id.error_text)

        fun bind(error: MezzoError) {
            val res = itemView.resources
            val pkg = itemView.context.packageName
            // getIdentifier returns 0 when no string of that name exists, so a code "A1" without a
            // mezzo_code_A1 resource yields 0.
            val nameId = res.getIdentifier("mezzo_code_${error.code}", "string", pkg)
            val descId = res.getIdentifier("mezzo_code_desc_${error.code}", "string", pkg)
            // Both ids must be found; a code with a name but no description still shows the
            // unknown-error text.
            text.text = if (nameId != 0 && descId != 0) {
                res.getString(R.string.code_desc, res.getString(nameId), res.getString(descId))
            } else {
                res.getString(R.string.unknown_error_type, error.code)
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<MezzoError>() {
            // MezzoError holds only its code, so two items with the same code are the same item
            // and always have equal contents.
            override fun areItemsTheSame(old: MezzoError, new: MezzoError) = old.code == new.code
            override fun areContentsTheSame(old: MezzoError, new: MezzoError) = old == new
        }
    }
}
