package com.fenletor.android.mezzo.mvp.model.perimeter.api

/** Arms the hub in home mode: only the perimeter detectors are watched. */
interface IArmPerimeterApi {
    fun armPerimeter()
}
