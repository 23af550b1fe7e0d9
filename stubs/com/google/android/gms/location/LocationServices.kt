// Stands in for Google Play services' location and geofencing on the device (the API of
// play-services-location 21, only the members the app calls): Robolectric's device has no Play
// services, so the real client never gets a location or registers a geofence. Here the device's
// location is the one the run sets (setDeviceLocation); registered geofences are kept, and each
// change of side sends the geofence's PendingIntent with the event, as the system would.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

object LocationServices {
    private class Registered(val geofence: Geofence, val intent: PendingIntent, var inside: Boolean?, val initialExit: Boolean)

    private lateinit var context: Context
    private val geofences = ConcurrentHashMap<String, Registered>()
    internal val listeners = ConcurrentHashMap<LocationListener, Handler>()

    @Volatile
    internal var location: Location? = null

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
        this.context = context.applicationContext
        return FusedLocationProviderClient()
    }

    @JvmStatic
    fun getGeofencingClient(context: Context): GeofencingClient {
        this.context = context.applicationContext
        return GeofencingClient()
    }

    /** The request ids of the geofences the device monitors. */
    val registeredGeofences: Set<String> get() = geofences.keys.toSet()

    /** The device starts again: no location known, no geofence monitored. */
    fun reboot() {
        geofences.clear()
        listeners.clear()
        location = null
    }

    /** The device finds itself at this place: location listeners hear of it, and geofences whose side changed fire. */
    fun setDeviceLocation(context: Context, latitude: Double, longitude: Double) {
        this.context = context.applicationContext
        val fix = Location("fused").apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        }
        location = fix
        listeners.forEach { (listener, handler) -> handler.post { listener.onLocationChanged(Location(fix)) } }
        geofences.values.forEach(::check)
    }

    internal fun add(request: GeofencingRequest, intent: PendingIntent) = request.geofences.forEach {
        geofences[it.requestId] = Registered(it, intent, null, request.initialTrigger and GeofencingRequest.INITIAL_TRIGGER_EXIT != 0)
            .also(::check)
    }

    internal fun remove(ids: List<String>?, intent: PendingIntent?) {
        geofences.entries.removeIf { (id, r) -> ids?.contains(id) ?: (r.intent == intent) }
    }

    private fun check(r: Registered) {
        val here = location ?: return
        val distance = FloatArray(1)
        Location.distanceBetween(here.latitude, here.longitude, r.geofence.latitude, r.geofence.longitude, distance)
        val inside = distance[0] <= r.geofence.radius
        val was = r.inside
        r.inside = inside
        if (was == inside || (was == null && !inside && !r.initialExit)) return
        // DWELL is never sent here, whereas Play services sends it after loitering when that
        // transition was requested.
        val transition = if (inside) Geofence.GEOFENCE_TRANSITION_ENTER else Geofence.GEOFENCE_TRANSITION_EXIT
        r.intent.send(context, 0, Intent()
            .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
            .putExtra(GeofencingEvent.EXTRA_IDS, arrayOf(r.geofence.requestId))
            .putExtra(GeofencingEvent.EXTRA_LOCATION, Location(here)))
    }
}

class FusedLocationProviderClient internal constructor() {
    /** Its result is null while the device knows no location. */
    val lastLocation: Task<Location> get() = Tasks.forResult<Location>(LocationServices.location?.let(::Location))

    /**
     * The priority and token are ignored and no new fix is sought: this stub gives the last set
     * location, or null, at once, unlike Play services, which works out a current location.
     */
    fun getCurrentLocation(priority: Int, token: CancellationToken?): Task<Location> = lastLocation

    /** The listener hears the current location at once, when known, then each new one. */
    fun requestLocationUpdates(request: LocationRequest, listener: LocationListener, looper: Looper): Task<Void?> {
        // The request's priority and interval are not used: each setDeviceLocation reaches the
        // listener at once, where Play services paces updates by the request.
        val handler = Handler(looper)
        LocationServices.listeners[listener] = handler
        LocationServices.location?.let { fix -> handler.post { listener.onLocationChanged(Location(fix)) } }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(listener: LocationListener): Task<Void?> {
        LocationServices.listeners.remove(listener)
        return Tasks.forResult(null)
    }
}

class GeofencingClient internal constructor() {
    fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void?> {
        LocationServices.add(request, intent)
        // This stub's task always succeeds, with no permission check and no limit on the number of
        // geofences, unlike Play services, which can fail it with a GeofenceStatusCodes code.
        return Tasks.forResult(null)
    }

    fun removeGeofences(ids: List<String>): Task<Void?> {
        LocationServices.remove(ids, null)
        return Tasks.forResult(null)
    }

    fun removeGeofences(intent: PendingIntent): Task<Void?> {
        LocationServices.remove(null, intent)
        return Tasks.forResult(null)
    }
}

fun interface LocationListener {
    fun onLocationChanged(location: Location)
}

interface Geofence {
    val requestId: String
    val latitude: Double
    val longitude: Double
    val radius: Float

    class Builder {
        private var requestId = ""
        private var latitude = 0.0
        private var longitude = 0.0
        private var radius = 0f

        fun setRequestId(requestId: String) = apply { this.requestId = requestId }

        fun setCircularRegion(latitude: Double, longitude: Double, radius: Float) = apply {
            this.latitude = latitude
            this.longitude = longitude
            this.radius = radius
        }

        /**
         * The duration is ignored, so geofences here never expire, unlike Play services, which
         * drops a geofence once its duration has passed.
         */
        fun setExpirationDuration(millis: Long) = this

        /**
         * The types are ignored: this stub reports both enter and exit for every geofence, where
         * Play services reports only the requested transitions.
         */
        fun setTransitionTypes(types: Int) = this

        fun build(): Geofence = Region(requestId, latitude, longitude, radius)
    }

    private class Region(
        override val requestId: String,
        override val latitude: Double,
        override val longitude: Double,
        override val radius: Float,
    ) : Geofence

    companion object {
        const val GEOFENCE_TRANSITION_ENTER = 1
        const val GEOFENCE_TRANSITION_EXIT = 2
        const val GEOFENCE_TRANSITION_DWELL = 4
        const val NEVER_EXPIRE = -1L
    }
}

class GeofencingRequest private constructor(val geofences: List<Geofence>, val initialTrigger: Int) {
    class Builder {
        private val geofences = mutableListOf<Geofence>()
        private var initialTrigger = INITIAL_TRIGGER_ENTER or INITIAL_TRIGGER_DWELL

        fun setInitialTrigger(trigger: Int) = apply { initialTrigger = trigger }

        fun addGeofences(geofences: List<Geofence>) = apply { this.geofences += geofences }

        fun build() = GeofencingRequest(geofences.toList(), initialTrigger)
    }

    companion object {
        const val INITIAL_TRIGGER_ENTER = 1
        const val INITIAL_TRIGGER_EXIT = 2
        const val INITIAL_TRIGGER_DWELL = 4
    }
}

/** The event the geofence PendingIntent carries. */
class GeofencingEvent private constructor(
    val errorCode: Int,
    val geofenceTransition: Int,
    val triggeringGeofences: List<Geofence>?,
    val triggeringLocation: Location?,
) {
    fun hasError() = errorCode != -1

    companion object {
        internal const val EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition"
        internal const val EXTRA_IDS = "com.google.android.location.intent.extra.geofence_list"
        internal const val EXTRA_LOCATION = "com.google.android.location.intent.extra.triggering_location"
        internal const val EXTRA_ERROR = "gms_error_code"

        /** Null when the intent carries no geofencing data. */
        @JvmStatic
        fun fromIntent(intent: Intent): GeofencingEvent? {
            if (!intent.hasExtra(EXTRA_TRANSITION) && !intent.hasExtra(EXTRA_ERROR)) return null
            @Suppress("DEPRECATION")
            return GeofencingEvent(
                intent.getIntExtra(EXTRA_ERROR, -1),
                intent.getIntExtra(EXTRA_TRANSITION, -1),
                intent.getStringArrayExtra(EXTRA_IDS)?.map { Geofence.Builder().setRequestId(it).build() },
                intent.getParcelableExtra(EXTRA_LOCATION),
            )
        }
    }
}

object GeofenceStatusCodes {
    const val GEOFENCE_NOT_AVAILABLE = 1000
    const val GEOFENCE_TOO_MANY_GEOFENCES = 1001
    const val GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002

    @JvmStatic
    fun getStatusCodeString(code: Int) = when (code) {
        GEOFENCE_NOT_AVAILABLE -> "GEOFENCE_NOT_AVAILABLE"
        GEOFENCE_TOO_MANY_GEOFENCES -> "GEOFENCE_TOO_MANY_GEOFENCES"
        GEOFENCE_TOO_MANY_PENDING_INTENTS -> "GEOFENCE_TOO_MANY_PENDING_INTENTS"
        else -> "unknown status code: $code"
    }
}

class LocationRequest private constructor(val priority: Int, val intervalMillis: Long) {
    class Builder(private val priority: Int, private val intervalMillis: Long) {
        fun setGranularity(granularity: Int) = this

        fun setWaitForAccurateLocation(wait: Boolean) = this

        fun build() = LocationRequest(priority, intervalMillis)
    }

    companion object {
        const val PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY
        const val PRIORITY_BALANCED_POWER_ACCURACY = Priority.PRIORITY_BALANCED_POWER_ACCURACY
    }
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
}

object Granularity {
    const val GRANULARITY_FINE = 2
}
