package com.fenletor.android.mezzo.mvp.model.subdevices.entities

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * An endpoint of a multichannel Z-Wave device: id is its row id, subDeviceId its endpoint number
 * on the parent node, type the description of its device class.
 */
@Parcelize
data class SubDeviceDto(
    val name: String,
    val id: Long,
    val subDeviceId: Long,
    val type: String,
    val parentDeviceId: Long,
    @DrawableRes val icon: Int,
    val isHidden: Boolean,
    val defaultName: String
) : Parcelable, java.io.Serializable
