package com.fenletor.android.mezzo.mvp.model.perimeter.dto

import androidx.annotation.DrawableRes

/** A detector on the arm-perimeter screen; perimeter ones stay watched in home mode. */
data class PerimeterDeviceDto(val name: String, @DrawableRes val icon: Int, val isAddedToPerimeter: Boolean)
