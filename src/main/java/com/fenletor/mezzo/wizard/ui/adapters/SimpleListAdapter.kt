/*
 * Shows items of any type in a RecyclerView, one TextView row per item inflated from
 * simple_list_item, and reports taps through onClick. The caller supplies the DiffUtil callback;
 * DeviceItemDiffUtil is the one for hubs.
 */
package com.fenletor.mezzo.wizard.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.dtos.Device

/** A one-line list: each item shown by its toString, or by its SSID for a hub. */
class SimpleListAdapter<T : Any>(
    diffUtil: DiffUtil.ItemCallback<T>,
    private val onClick: (T) -> Unit,
) : ListAdapter<T, SimpleListAdapter.ViewHolder>(diffUtil) {

    /**
     * The layout's root must be a TextView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.simple_list_item, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.text.text = if (item is Device) item.ssid else item.toString()
        holder.text.setOnClickListener { onClick(item) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    class DeviceItemDiffUtil : DiffUtil.ItemCallback<Device>() {
        /**
         * Rows are matched by SSID, so two hubs with one SSID count as the same item, and a
         * changed serial, IP or port redraws that row.
         */
        override fun areItemsTheSame(oldItem: Device, newItem: Device) = oldItem.ssid == newItem.ssid
        override fun areContentsTheSame(oldItem: Device, newItem: Device) = oldItem == newItem
    }
}
