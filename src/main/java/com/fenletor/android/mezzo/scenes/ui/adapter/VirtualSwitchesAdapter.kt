/*
 * Shows each virtual switch number as a text row and reports the tapped number through onClick.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.R

/**
 * The hub's virtual switches, by number.
 */
class VirtualSwitchesAdapter(
    private val numbers: List<Int>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<TextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.createTextRow()

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val number = numbers[position]
        // The number is the format argument of the string resource, so the wording lives in
        // resources. A tap passes the same number on.
        holder.textView.text = holder.textView.context.getString(R.string.scene_virtual_switch_replaceable, number)
        holder.textView.setOnClickListener { onClick(number) }
    }

    override fun getItemCount(): Int = numbers.size
}
