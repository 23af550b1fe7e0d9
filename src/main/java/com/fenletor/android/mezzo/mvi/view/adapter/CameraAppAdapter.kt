/*
 * Shows camera apps in a RecyclerView. ListAdapter diffs each submitted list with
 * CameraAppDiffUtil and binds the item at each position to a CameraAppViewHolder. Every holder
 * gets the same click callback.
 */
package com.fenletor.android.mezzo.mvi.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenletor.android.mezzo.databinding.ItemCameraSettingsBinding
import com.fenletor.android.mezzo.mvi.mvi.CameraAppDto

class CameraAppAdapter(
    private val onClickListener: (CameraAppDto) -> Unit,
) : ListAdapter<CameraAppDto, CameraAppViewHolder>(CameraAppDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CameraAppViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false for attachToParent lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        val binding = ItemCameraSettingsBinding.inflate(inflater, parent, false)
        return CameraAppViewHolder(binding, onClickListener)
    }

    override fun onBindViewHolder(holder: CameraAppViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

}
