package com.fenletor.android.mezzo.mvi.useCase

import android.location.Location
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The user's last location and its address, as the location worker finds them, for the alert
 * worker to send with a health alert. One instance is shared by the whole application.
 */
class MyHealthLocationUseCase {
    private val _locationFlow = MutableStateFlow<Location?>(null)
    private val _addressFlow = MutableStateFlow("")

    val locationFlow: StateFlow<Location?> = _locationFlow.asStateFlow()
    val addressFlow: StateFlow<String> = _addressFlow.asStateFlow()

    fun setLocation(location: Location) {
        _locationFlow.value = location
    }

    fun setAddress(address: String) {
        _addressFlow.value = address
    }
}
