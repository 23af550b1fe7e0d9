package com.fenletor.android.mezzo.model

/** Whether the user was last seen inside or outside a geofence; UNDEFINED until first checked. */
enum class UserLocationStatus { UNDEFINED, INSIDE, OUTSIDE }
