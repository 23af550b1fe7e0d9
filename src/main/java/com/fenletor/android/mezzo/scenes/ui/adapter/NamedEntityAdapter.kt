/*
 * Shows one text row per multilevel sensor, labelled with its type's name resource, and passes the
 * tapped sensor to onClick.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor

/**
 * The multilevel sensors of a device, by type.
 */
class NamedEntityAdapter(
    private val items: List<SceneMultilevelSensor>,
    private val onClick: (SceneMultilevelSensor) -> Unit
) : RecyclerView.Adapter<TextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.createTextRow()

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val item = items[position]
        holder.textView.setText(item.type.nameRes)
        // Set on each bind so that a recycled row reports the sensor at its current position.
        holder.textView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
