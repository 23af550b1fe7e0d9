// Stand-in for the Places SDK 3.x autocomplete widgets (see api/Places.kt): an activity and a
// fragment where the user types an address, which Geocoder turns into a Place.
package com.google.android.libraries.places.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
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

object Autocomplete {
    private const val EXTRA_PLACE = "places.place"

    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        fun setTypeFilter(filter: TypeFilter) = this

        fun build(context: Context): Intent = Intent(context, AutocompleteActivity::class.java)
    }

    @JvmStatic
    fun getPlaceFromIntent(intent: Intent): Place =
        IntentCompat.getParcelableExtra(intent, EXTRA_PLACE, Place::class.java)!!

    internal fun findPlace(context: Context, text: String): Place? =
        @Suppress("DEPRECATION")
        Geocoder(context, Places.locale).getFromLocationName(text, 1)?.firstOrNull()
            ?.let { Place(LatLng(it.latitude, it.longitude), it.getAddressLine(0) ?: text) }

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
            Autocomplete.findPlace(this, text)?.let { setResult(RESULT_OK, Autocomplete.result(it)) }
            finish()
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
            Autocomplete.findPlace(requireContext(), text)?.let { listener?.onPlaceSelected(it) }
                ?: listener?.onError(Status(CommonStatusCodes.ERROR, "No place found for $text"))
        }
}
