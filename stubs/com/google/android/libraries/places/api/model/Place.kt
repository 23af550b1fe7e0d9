// Stand-in for the Places SDK 3.x place (see api/Places.kt).
package com.google.android.libraries.places.api.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

@Parcelize
class Place(val latLng: LatLng?, val address: String?) : Parcelable {
    enum class Field { LAT_LNG, ADDRESS }
}

enum class TypeFilter { ADDRESS }
