/*
 * Supplies the comparison rules DiffUtil uses to update the geofence list.
 */
package com.fenletor.android.mezzo.feature.geofences.view

import androidx.recyclerview.widget.DiffUtil

import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceUIModel

class GeofenceAdapterDiffUtil : DiffUtil.ItemCallback<GeofenceUIModel>() {

    override fun areItemsTheSame(oldItem: GeofenceUIModel, newItem: GeofenceUIModel): Boolean {
        // Rows with equal number count as the same item, so an edited geofence animates in place.
        return oldItem.number == newItem.number
    }

    override fun areContentsTheSame(oldItem: GeofenceUIModel, newItem: GeofenceUIModel): Boolean {
        // Relies on GeofenceUIModel equality, so any changed field rebinds the row.
        return oldItem == newItem
    }
}
