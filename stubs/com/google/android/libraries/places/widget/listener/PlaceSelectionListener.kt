// Stand-in for the Places SDK 3.x selection listener (see api/Places.kt).
package com.google.android.libraries.places.widget.listener

import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place

interface PlaceSelectionListener {
    fun onPlaceSelected(place: Place)

    fun onError(status: Status)
}
