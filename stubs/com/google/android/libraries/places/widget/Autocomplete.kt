// Stand-in for the Places SDK 3.x autocomplete widgets (see api/Places.kt): an activity and a
// fragment where the user types an address, which the geocoding web service turns into a Place.
package com.google.android.libraries.places.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.JsonParser
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

object Autocomplete {
    private const val EXTRA_PLACE = "places.place"

    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        /**
         * The filter is ignored: whatever the typed text geocodes to is returned, unlike the
         * Places SDK, which restricts predictions by type.
         */
        fun setTypeFilter(filter: TypeFilter) = this

        /**
         * Mode and fields are unused: the stub always opens its plain address box and fills only
         * latLng and address, whereas the SDK honours both.
         */
        fun build(context: Context): Intent = Intent(context, AutocompleteActivity::class.java)
    }

    @JvmStatic
    fun getPlaceFromIntent(intent: Intent): Place =
        IntentCompat.getParcelableExtra(intent, EXTRA_PLACE, Place::class.java)!!

    /** Looks the text up on a background thread, then hands the place found, or null, to [found] on the main thread. */
    internal fun findPlace(text: String, found: (Place?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        thread(isDaemon = true) {
            val place = runCatching {
                val url = URL(Places.geocodingUrl + "maps/api/geocode/json?language=" + Places.locale.language + "&address=" + URLEncoder.encode(text, "UTF-8"))
                val result = JsonParser.parseString(url.readText()).asJsonObject.getAsJsonArray("results").firstOrNull()?.asJsonObject
                result?.let {
                    val location = it.getAsJsonObject("geometry").getAsJsonObject("location")
                    Place(LatLng(location.get("lat").asDouble, location.get("lng").asDouble), it.get("formatted_address")?.asString ?: text)
                }
            }.getOrNull()
            main.post { found(place) }
        }
    }

    internal fun addressField(context: Context, onDone: (String) -> Unit) = EditText(context).apply {
        hint = "Address"
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setOnEditorActionListener { view, _, _ -> onDone(view.text.toString()); true }
    }

    internal fun result(place: Place) = Intent().putExtra(EXTRA_PLACE, place)
}

/** Returns the place found for the typed address, or cancels when none is found. */
class AutocompleteActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Autocomplete.addressField(this) { text ->
            Autocomplete.findPlace(text) { place ->
                place?.let { setResult(RESULT_OK, Autocomplete.result(it)) }
                // A failed lookup ends with RESULT_CANCELED here, while the SDK reports errors
                // with its RESULT_ERROR.
                finish()
            }
        })
    }
}

class AutocompleteSupportFragment : Fragment() {
    private var listener: PlaceSelectionListener? = null

    fun setPlaceFields(fields: List<Place.Field>) = this

    fun setOnPlaceSelectedListener(listener: PlaceSelectionListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Autocomplete.addressField(requireContext()) { text ->
            Autocomplete.findPlace(text) { place ->
                place?.let { listener?.onPlaceSelected(it) } ?: listener?.onError(Status(CommonStatusCodes.ERROR, "No place found for $text"))
            }
        }
}
