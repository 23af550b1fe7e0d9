/*
 * Lets the user pick a location on a Google map and returns it to the caller as a SimpleAddress.
 * The start point comes from the launching intent's extras, and is reverse-geocoded once the map
 * is ready; each map tap is reverse-geocoded the same way. Every successful lookup goes through
 * showResult, which redraws the single marker, moves the camera and overwrites the shared address
 * field. The confirm button returns that field. The other button opens a Places autocomplete
 * overlay whose place goes to addressProvider.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMapClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.requesters.GoogleApiRequester
import com.fenletor.android.mezzo.databinding.ActivityMapBinding
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.AddressProvider
import com.fenletor.android.mezzo.model.utils.SimpleAddress
import com.fenletor.android.mezzo.model.utils.UserAddress
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActivity
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.newAppPermissions.activityForResultLauncher
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import java.io.Serializable

class MapActivity : BaseActivity(), OnMapReadyCallback, OnMapClickListener {
    /**
     * Resolved from the activity's Koin scope when the instance is built; it is only used when the
     * autocomplete overlay returns a place.
     */
    val addressProvider: AddressProvider = getKoinScope().get()

    private var map: GoogleMap? = null
    /**
     * Holds the current pick: coordinates only after onCreate, then replaced with a full address
     * by each showResult call; this is what the confirm button returns.
     */
    private var address: SimpleAddress? = null

    companion object {
        const val ADDRESS = "address"
        const val LONGITUDE = "longitude"
        const val LATITUDE = "latitude"

        /**
         * Camera zoom used for every recenter; passed to the map as 17f.
         */
        private const val ZOOM = 17
    }

    private lateinit var binding: ActivityMapBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
        // Only set when extras exist; without them address stays null and onMapReady makes no
        // initial lookup. Each missing coordinate key falls back to the hub's coordinate, then
        // 0.0, though requireHub() is evaluated even when both keys are present.
        intent.extras?.let { bundle ->
            address = SimpleAddress(
                lat = bundle.getDouble(LATITUDE, HubManager.requireHub().lat ?: 0.0),
                lng = bundle.getDouble(LONGITUDE, HubManager.requireHub().lng ?: 0.0)
            )
        }
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        this.map?.setOnMapClickListener(this)
        // The first lookup waits for the map, because showResult can only draw once the map field
        // is set.
        address?.let {
            searchByLatLng(LatLng(it.lat, it.lng))
        }
    }

    override fun onMapClick(latLng: LatLng) {
        searchByLatLng(latLng)
    }

    private fun initUI() {
        binding.topLayout.enableEdgeToEdgeSupport(disableSetBottomMargin = true)
        binding.buttonsLayout.enableEdgeToEdgeSupport(disableSetTopMargin = true)
        binding.btnMapClose.setOnClickListener { finish() }
        binding.btnMapYes.setOnClickListener {
            val intent = Intent()
            // The cast needs SimpleAddress to be Serializable; if nothing was ever picked, the
            // extra is null.
            intent.putExtra(ADDRESS, address as Serializable?)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        binding.btnMapNo.setOnClickListener {
            // Only LAT_LNG is requested and results are limited to addresses, so the returned
            // Place carries just its coordinates.
            val intentFindMap = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY,
                listOf(Place.Field.LAT_LNG),
            ).setTypeFilter(TypeFilter.ADDRESS)
                .build(this)
            findAddressLauncher.launch(intentFindMap)
        }
    }

    private fun searchByLatLng(latLng: LatLng) {
        // The geocoding call is wrapped in single and moved between ioThread and mainThread, so
        // the result handlers can touch views.
        single { GoogleApiRequester.getLocationByLatLng(latLng.latitude, latLng.longitude) }
            .switchThread(ioThread, mainThread)
            .autoSubscribe({
                showResult(it.listAddresses)
            }, {
                // Errors without a message are silently dropped.
                it.message?.let { message -> binding.root.showLongSnackbar(message) }
            })
    }

    private fun showResult(listAddresses: List<UserAddress>?) {
        // Only the first geocoder match is used; a null or empty list leaves the marker, camera
        // and address unchanged.
        if (!listAddresses.isNullOrEmpty()) {
            val listFun = listAddresses.first()
            showResult(listFun.lat, listFun.lng, listFun.fullAddress.orEmpty())
        }
    }


   /**
    * Clearing the map first keeps at most one marker on screen, and its info window shows the
    * address title at once.
    */
   fun showResult(lat: Double, lng: Double, fullAddress: String) {
       map?.let { googleMap ->
           googleMap.clear()
           val latLng = LatLng(lat, lng)
           val marker: Marker? =
               googleMap.addMarker(MarkerOptions().position(latLng).title(fullAddress))
           marker?.showInfoWindow()

           googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM.toFloat()))
       }

        // Updated even when map is still null, so a confirm still returns this result.
        address = SimpleAddress(fullAddress, lat, lng)
    }

    /**
     * Ignores cancelled results and results without data, and does nothing when the place has no
     * coordinates.
     */
    private val findAddressLauncher by activityForResultLauncher { result ->
        // Handle the Intent
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val place = Autocomplete.getPlaceFromIntent(result.data!!)
            place.latLng?.let {
                // Runs in lifecycleScope because findAddressFromPlace is a suspend call; the
                // coroutine is cancelled if the activity is destroyed.
                lifecycleScope.launch {
                    addressProvider.findAddressFromPlace(this@MapActivity, it)
                }
            }

        }
    }
}
