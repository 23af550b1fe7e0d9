/*
 * Shows one text row per state, greyed out when disabled, and runs the state's own onClick when an
 * enabled row is tapped.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.scenes.StatePresentation

/**
 * The states to pick from; a disabled one does nothing when tapped.
 */
class OptionAdapter(private val options: List<StatePresentation>) : RecyclerView.Adapter<TextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.createTextRow()

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val option = options[position]
        holder.textView.text = option.text
        holder.textView.isEnabled = option.isEnabled
        // The listener checks isEnabled itself as well, so a performClick on a disabled row does
        // nothing.
        holder.textView.setOnClickListener { if (option.isEnabled) option.onClick() }
    }

    override fun getItemCount(): Int = options.size
}
