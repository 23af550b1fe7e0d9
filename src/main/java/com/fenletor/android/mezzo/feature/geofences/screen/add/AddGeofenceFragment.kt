/*
 * Runs the screen for creating or editing a geofence. A map tap, the radius slider, the name
 * field, the save button and the address search each become an Action sent to
 * AddGeofenceViewModel. The view model is built with the navigation argument geofenceId, and a
 * null id means a new geofence. That id also picks the toolbar title and decides whether the
 * device's last location is loaded. State and side effects come back through stateCollector and
 * sideEffectCollector, which both receive this fragment. googleMap stays null until getMapAsync
 * delivers the map to onMapReady.
 */
package com.fenletor.android.mezzo.feature.geofences.screen.add

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.AddGeofenceFragmentBinding
import com.fenletor.android.mezzo.feature.geofences.screen.add.AddGeofenceViewModel.Action
import com.fenletor.android.mezzo.feature.geofences.permission.GeofencesPermissionDelegate
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.getCompatColor
import com.fenletor.android.mezzo.utils.apppermissions.isLocationPermissionGranted
import com.fenletor.android.mezzo.utils.googleApi.centerCamera
import com.fenletor.android.mezzo.utils.googleApi.calculateZoom
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class AddGeofenceFragment :
    BaseToolbarFragment(R.layout.add_geofence_fragment),
    ILoggable {

    private val args by navArgs<AddGeofenceFragmentArgs>()
    /**
     * Koin passes geofenceId (null when creating) into the view model's constructor parameters.
     */
    private val viewModel: AddGeofenceViewModel by viewModel {
        parametersOf(args.geofenceId)
    }
    internal val binding: AddGeofenceFragmentBinding by viewBinding()

    /**
     * Stays null until onMapReady runs, and drawCircle draws nothing while it is null.
     */
    internal var googleMap: GoogleMap? = null
    internal var currentMarker: Marker? = null
    /**
     * Holds the single circle on the map, which drawCircle resizes in place or replaces when the
     * centre moves.
     */
    private var currentCircle: Circle? = null

    /**
     * Keeps the map and turns every tap into a ChangeLocation action with the tapped coordinates.
     */
    private val onMapReady = OnMapReadyCallback {
        googleMap = it
        it.setOnMapClickListener { latLng ->
            viewModel.dispatchAction(Action.ChangeLocation(latLng))
        }
    }

    /**
     * Gets two callbacks: one loads the current location, the other shows a long snackbar with the
     * not-available message.
     */
    private val permissionDelegate = GeofencesPermissionDelegate(
        { loadCurrentLocation() },
        {
            binding.root.showLongSnackbar(R.string.geofences_not_available_dialog_message)
        })

    /**
     * Only a RESULT_OK result with non-null data whose place has coordinates changes the location.
     * Cancelled results, missing data and places without latLng are ignored.
     */
    private val startAutocomplete =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    val place = Autocomplete.getPlaceFromIntent(intent)
                    place.latLng?.let {
                        viewModel.dispatchAction(Action.ChangeLocation(it))
                    }
                }
            }
        }

    override val isBackButtonAvailable: Boolean = true

    override val isHomeButtonAvailable: Boolean = true

    /**
     * A null geofenceId shows the create title; any id shows the edit title.
     */
    override val titleRes: Int
        get() = if (args.geofenceId == null) R.string.create_geofence else R.string.edit_geofence

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView gets onCreate with the saved state before getMapAsync is called.
        binding.map.onCreate(savedInstanceState)
        lifecycle.addObserver(AddGeofenceMapLifecycle(binding.map))
        binding.map.getMapAsync(onMapReady)

        // The value is rounded to the nearest integer, so 149.6 becomes 150. It is dispatched only
        // for user drags made after a marker exists, so slider changes made from code are not sent
        // back to the view model.
        binding.radiusSlider.addOnChangeListener { _, value, fromUser ->
            val roundValue = value.roundToInt()
            if (fromUser && currentMarker != null) {
                viewModel.dispatchAction(Action.ChangeRadius(roundValue))
            }
        }
        binding.btnCreate.setOnClickListener {
            viewModel.dispatchAction(Action.ClickOnSave)
        }
        binding.changeLocationBtn.setOnClickListener {
            viewModel.dispatchAction(Action.ClickOnSearchAddress)
        }
        binding.geofenceName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            // Each edit sends the whole current text, not just the changed characters.
            override fun afterTextChanged(s: Editable?) {
                viewModel.dispatchAction(Action.ChangeName(s.toString()))
            }
        })
        // Collection starts before the permission check, so a location dispatched by
        // loadCurrentLocation reaches a state collector that is already running.
        observeState()
        observeSideEffects()
        permissionDelegate.checkPermissions(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view can be gone when state is saved, and then the binding must not be touched.
        if (view != null) {
            binding.map.onSaveInstanceState(outState)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.map.onLowMemory()
    }

    private fun loadCurrentLocation() {
        //locate map only for creating new geofence
        if (args.geofenceId != null) return
        val fusedLocationClient: FusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(requireActivity())
        if (requireContext().isLocationPermissionGranted()) {
            // lastLocation can succeed with a null location when no recent fix is cached, and then
            // nothing is dispatched.
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                if (location != null) {
                    viewModel.dispatchAction(
                        Action.ChangeLocation(LatLng(location.latitude, location.longitude))
                    )
                }
            }
        } else {
            log("Location permission is not granted")
        }
    }

    private fun observeSideEffects() {
        // Launched in the view lifecycle scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffect.collect(sideEffectCollector(this@AddGeofenceFragment))
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect(stateCollector(this@AddGeofenceFragment))
        }
    }

    internal fun startAutocompleteIntent() {
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        val fields = listOf(Place.Field.LAT_LNG)

        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.OVERLAY, fields
        ).setTypeFilter(TypeFilter.ADDRESS).build(requireActivity())
        startAutocomplete.launch(intent)
    }

    internal fun drawCircle(location: LatLng, radius: Double) {
        googleMap?.let { map ->
            if (currentCircle?.center == location) {
                currentCircle?.radius = radius
            } else {
                currentCircle?.remove()
                currentCircle = null
                currentCircle = map.addCircle(createCircle(location, radius))
            }
            val zoom = radius.calculateZoom().toFloat()
            map.centerCamera(location, zoom)
        }
    }

    /**
     * Builds the circle options from colour and dimension resources, which needs the fragment to
     * be attached to an activity.
     */
    private fun createCircle(
        location: LatLng,
        radius: Double
    ): CircleOptions =
        CircleOptions()
            .center(location)
            .radius(radius)
            .strokeColor(requireActivity().getCompatColor(R.color.geofence_color_border))
            .fillColor(requireActivity().getCompatColor(R.color.geofence_color_edit_circles_transparent))
            .strokeWidth(resources.getDimension(R.dimen.geofence_border_width))
}
