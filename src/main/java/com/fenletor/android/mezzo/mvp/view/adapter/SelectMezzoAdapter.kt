/*
 * Lists hubs as radio buttons and remembers one chosen position. Tapping a row moves the choice
 * and redraws the old and new rows, and selectHub passes the chosen hub to its callback.
 */
package com.fenletor.android.mezzo.mvp.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.databinding.ItemSelectMezzoBinding
import com.fenletor.android.mezzo.mvp.view.dialogFragment.dto.HubInfo

/**
 * Single-choice list of hubs; selectHub hands on the checked hub, and nothing while none is
 * checked.
 */
class SelectMezzoAdapter(private val hubs: List<HubInfo>) : RecyclerView.Adapter<SelectMezzoAdapter.ViewHolder>() {

    /**
     * NO_POSITION (-1) means nothing is chosen yet; getOrNull then returns null, so selectHub
     * calls nothing.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    fun selectHub(onSelected: (HubInfo) -> Unit) {
        hubs.getOrNull(selectedPosition)?.let(onSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemSelectMezzoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = hubs.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hub = hubs[position]
        holder.binding.mezzoRadioButton.apply {
            // A hub with an empty name is shown by its SSID.
            text = hub.name.ifEmpty { hub.ssid }
            isChecked = position == selectedPosition
            setOnClickListener {
                val previous = selectedPosition
                // Reads bindingAdapterPosition at tap time rather than the bound position, since
                // the row may have moved since it was bound.
                selectedPosition = holder.bindingAdapterPosition
                notifyItemChanged(previous)
                notifyItemChanged(selectedPosition)
            }
        }
    }

    class ViewHolder(val binding: ItemSelectMezzoBinding) : RecyclerView.ViewHolder(binding.root)
}
