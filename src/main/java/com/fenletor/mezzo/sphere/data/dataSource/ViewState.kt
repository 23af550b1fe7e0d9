package com.fenletor.mezzo.sphere.data.dataSource

/**
 * How the app shows an item that the app config controls.
 */
enum class ViewState {
    VISIBLE,
    INVISIBLE,
    DISABLED,
}
