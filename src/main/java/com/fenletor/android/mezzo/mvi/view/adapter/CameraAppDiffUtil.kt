/*
 * Tells ListAdapter how to diff camera app lists. Rows with the same appId count as one item, and
 * that row is rebound only when equals reports a change.
 */
package com.fenletor.android.mezzo.mvi.view.adapter

import androidx.recyclerview.widget.DiffUtil
import com.fenletor.android.mezzo.mvi.mvi.CameraAppDto

class CameraAppDiffUtil : DiffUtil.ItemCallback<CameraAppDto>() {
    override fun areItemsTheSame(oldItem: CameraAppDto, newItem: CameraAppDto): Boolean {
        return oldItem.appId == newItem.appId
    }

    override fun areContentsTheSame(oldItem: CameraAppDto, newItem: CameraAppDto): Boolean {
        return oldItem == newItem
    }

}
