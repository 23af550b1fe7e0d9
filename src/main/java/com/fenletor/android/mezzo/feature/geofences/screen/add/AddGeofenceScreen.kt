/*
 * Turns add-geofence screen states and view-model side effects into changes on
 * AddGeofenceFragment's name field, slider, Create button and map marker and circle. It also hands
 * the fragment's lifecycle on to its MapView.
 */
package com.fenletor.android.mezzo.feature.geofences.screen.add

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.flow.FlowCollector

/**
 * A null name or radius leaves that view untouched, and a null position leaves the map alone and
 * keeps Create disabled.
 */
data class AddGeofenceScreenState(
    val name: String?,
    val radius: Int?,
    val latLng: LatLng?,
    val isLoading: Boolean,
)

/** Hands the fragment's lifecycle on to its MapView, which needs each step called by hand. */
internal class AddGeofenceMapLifecycle(private val map: MapView) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) = map.onStart()
    override fun onResume(owner: LifecycleOwner) = map.onResume()
    override fun onPause(owner: LifecycleOwner) = map.onPause()
    override fun onStop(owner: LifecycleOwner) = map.onStop()
    override fun onDestroy(owner: LifecycleOwner) = map.onDestroy()
}

/** Shows the state: the name (left alone while it is typed), the radius, and the marker and circle. */
internal fun stateCollector(fragment: AddGeofenceFragment) = FlowCollector<AddGeofenceScreenState> { state ->
    with(fragment.binding) {
        // Comparing first skips setText when the text already matches, because setText would
        // otherwise move the cursor while the user types.
        if (state.name != null && geofenceName.text.toString() != state.name) geofenceName.setText(state.name)
        state.radius?.let {
            // A Material Slider rejects values outside valueFrom..valueTo, so with a 100 to 1000
            // range a radius of 5000 shows as 1000.
            radiusSlider.value = it.toFloat().coerceIn(radiusSlider.valueFrom, radiusSlider.valueTo)
        }
        btnCreate.isEnabled = !state.isLoading && state.latLng != null && !state.name.isNullOrBlank()
    }
    val latLng = state.latLng ?: return@FlowCollector
    // Before the map is ready the marker is skipped, but the circle below is still requested.
    fragment.googleMap?.let { map ->
        if (fragment.currentMarker?.position != latLng) {
            fragment.currentMarker?.remove()
            fragment.currentMarker = map.addMarker(MarkerOptions().position(latLng))
        }
    }
    // A missing radius draws a zero-radius circle.
    fragment.drawCircle(latLng, (state.radius ?: 0).toDouble())
}

internal fun sideEffectCollector(fragment: AddGeofenceFragment) =
    FlowCollector<AddGeofenceViewModel.SideEffect> { sideEffect ->
        when (sideEffect) {
            is AddGeofenceViewModel.SideEffect.Error ->
                fragment.binding.root.showLongSnackbar(sideEffect.message.asString(fragment.requireContext()))
            AddGeofenceViewModel.SideEffect.NavigateBack -> fragment.findNavController().popBackStack()
            AddGeofenceViewModel.SideEffect.OpenAddressSearch -> fragment.startAutocompleteIntent()
        }
    }
