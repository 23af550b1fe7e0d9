package com.fenletor.android.mezzo.scenes.sorting.model

/**
 * A scene in the sorting list: order is its place (from 0), number the hub's scene number.
 */
data class SortedScene(
    val id: Long,
    val name: String,
    val order: Int,
    val number: Int = id.toInt()
)
