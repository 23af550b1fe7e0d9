/*
 * Lets the user pick a point on a map, either by tapping the map or by choosing a place from an
 * autocomplete search; both routes send the same LoadAddress action to the view model. The view
 * model's state is collected to enable the done button and to redraw one marker with the camera
 * centred on it. Its one-off effects are collected to show snackbars or to close the screen after
 * a save. The map arrives asynchronously, so rendering skips it until onMapReady stores it, and
 * the starting location from the arguments is sent only then.
 */
package com.fenletor.mezzo.wizard.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentSelectLocationLayoutBinding
import com.fenletor.mezzo.wizard.dtos.toLocation
import com.fenletor.mezzo.wizard.viewModels.SelectLocationAction
import com.fenletor.mezzo.wizard.viewModels.SelectLocationEffect
import com.fenletor.mezzo.wizard.viewModels.SelectLocationState
import com.fenletor.mezzo.wizard.viewModels.SelectLocationViewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.scope.Scope

@OptIn(KoinExperimentalAPI::class)
class SelectLocationFragment : BaseWizardFragment(R.layout.fragment_select_location_layout),
    OnMapReadyCallback,
    AndroidScopeComponent {

    override val actionBarData: ActionBarData = ActionBarData(
        titleRes = R.string.new_wizard_select_location,
        backButtonIcon = R.drawable.ic_close_cross,
        onNavigationClick = {
            findNavController().popBackStack()
        }
    )

    override val scope: Scope by fragmentScope()

    /**
     * Stays null until onMapReady runs, and processState draws nothing on the map while it is
     * null.
     */
    private var map: GoogleMap? = null
    private val viewModel by viewModel<SelectLocationViewModel>()

    private val binding by viewBinding<FragmentSelectLocationLayoutBinding>()

    private val args: SelectLocationFragmentArgs by navArgs()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is nullable, so if the container holds no map fragment, getMapAsync is never
        // called and the map stays null.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map_container) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // Initialize the AutocompleteSupportFragment.
        val autocompleteFragment = childFragmentManager.findFragmentById(R.id.autocomplete_fragment)
                as AutocompleteSupportFragment

        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(listOf(Place.Field.LAT_LNG, Place.Field.ADDRESS))

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                // Only the coordinates are forwarded, converted with toLocation, so a place
                // without a latLng is ignored; the address the state shows comes from the view
                // model's handling of LoadAddress, not from this place.
                place.latLng?.let { viewModel.processAction(SelectLocationAction.LoadAddress(it.toLocation())) }
            }

            override fun onError(status: Status) {
            }
        })

        // The large side margins and the big bottom margin are added on top of whatever the
        // edge-to-edge helper applies.
        binding.doneButton.enableEdgeToEdgeSupport(
            additionalLeftMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalRightMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_big)
        )

        binding.doneButton.setOnClickListener {
            // SaveLatLng carries no data, so the view model saves whatever its current state
            // holds. Success comes back as the NewLocationSaved effect, not as a return value.
            viewModel.processAction(SelectLocationAction.SaveLatLng)
        }

        // State and effects are collected in separate coroutines, so a slow handler in one does
        // not hold back the other.
        launchWhenStartedRepeated {
            viewModel.screenState
                .collect(this@SelectLocationFragment::processState)
        }

        launchWhenStartedRepeated {
            viewModel.sideEffect
                .collect(this@SelectLocationFragment::processEffect)
        }
    }


    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.setOnMapClickListener { latLng ->
            viewModel.processAction(SelectLocationAction.LoadAddress(latLng.toLocation()))
        }
        // The starting location from the navigation arguments is loaded only once the map is
        // ready, so the state it produces can already place its marker. A view model that already
        // holds a location, as after a recreation, keeps it.
        if (viewModel.screenState.value.location == null) args.location?.let {
            viewModel.processAction(SelectLocationAction.LoadAddress(it))
        }
    }

    private fun processEffect(effect: SelectLocationEffect) {
        when (effect) {
            is SelectLocationEffect.ShowMessage -> {
                // The message is resolved against the fragment's context only when it is shown.
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
            SelectLocationEffect.NewLocationSaved -> {
                // Leaving the screen is driven by the effect, so the fragment closes only after
                // the view model reports the save.
                findNavController().popBackStack()
            }
        }
    }

    private fun processState(state: SelectLocationState) {
        // Both conditions must hold: a view model flag that is true with a null location still
        // leaves the button disabled.
        binding.doneButton.isEnabled = state.isDoneButtonEnabled && state.location != null

        // Clearing the map before adding the marker means each state with a location shows exactly
        // one marker. A state whose location is null leaves the previous marker in place.
        map?.let { currentMap ->
            state.location?.let { location ->
                currentMap.clear()
                val locationMarker = currentMap.addMarker(
                    MarkerOptions().position(location.toLatLng()).also { builder ->
                        state.address?.let {
                            // The title is set only once an address is known; without one, the
                            // marker has no title for its info window.
                            builder.title(it)
                        }
                    }
                )
                locationMarker?.showInfoWindow()
                // moveCamera jumps straight to the new point without animation, using the fixed
                // zoom for every selection.
                currentMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(location.toLatLng(), ZOOM)
                )
            }
        }
    }

    companion object {
        /**
         * Zoom level passed to newLatLngZoom each time the camera moves to the selected location.
         */
        private const val ZOOM = 17f
    }

}
