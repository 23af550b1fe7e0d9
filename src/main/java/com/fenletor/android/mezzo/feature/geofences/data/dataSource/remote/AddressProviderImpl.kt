/*
 * Turns a latitude/longitude pair into a one-line English address wrapped in Result. getAddress
 * moves to the injected dispatcher and asks getAddressesFromLocation for at most one match. That
 * lookup uses the callback Geocoder API on API 33+ and the blocking call below it, bounded by a
 * five-second timeout. formatAddress then joins the match's address lines.
 */
package com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build

import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class AddressProviderImpl(
    context: Context,
    private val backgroundDispatcher: CoroutineDispatcher
) : AddressProvider, ILoggable {

    // The async getFromLocation call is only available on API 33+
    private val geocoder = Geocoder(context, Locale.ENGLISH)

    override suspend fun getAddress(lat: Double, lng: Double): Result<String> {
        return withContext(backgroundDispatcher) {
            try {
                val addresses = getAddressesFromLocation(lat, lng)
                // A timeout or no match gives an empty list, so the result is still Success,
                // holding "N/A".
                val address = addresses.firstOrNull()?.let(::formatAddress) ?: "N/A"
                log("Address by [lat:$lat, lng:$lng, address:$address]")
                Result.Success(address)
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops instead of reporting it as a
                // Failure.
                if (e is CancellationException) throw e
                else Result.Failure(e)
            }
        }
    }

    private suspend fun getAddressesFromLocation(lat: Double, lng: Double): List<Address> {
        // On timeout withTimeoutOrNull yields null, which the trailing elvis turns into an empty
        // list.
        return withTimeoutOrNull(5000L) {
            suspendCancellableCoroutine<List<Address>> { continuation ->
                val onCancellation: (Throwable) -> Unit = { log("Geocoder request cancelled", it) }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    geocoder.getFromLocation(lat, lng, 1) {
                        // The handler only logs when the result arrives after the coroutine was
                        // already cancelled, for example by the timeout.
                        continuation.resume(it, onCancellation)
                    }
                } else {
                    @Suppress("DEPRECATION")
                    try {
                        continuation.resume(geocoder.getFromLocation(lat, lng, 1) ?: emptyList(), onCancellation)
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    }
                }
            }
        } ?: emptyList()
    }

    private fun formatAddress(address: Address): String {
        return buildString {
            for (i in 0..address.maxAddressLineIndex) {
                append(address.getAddressLine(i))
                if (i < address.maxAddressLineIndex) {
                    append(", ")
                }
            }
        }
    }
}
