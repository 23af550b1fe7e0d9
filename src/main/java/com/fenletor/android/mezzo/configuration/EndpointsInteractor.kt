/*
 * Decides where endpoint definitions come from when the app checks them. The returned Completable
 * first fetches the server's endpoints version and compares it with the one saved in preferences.
 * On a match it adds Endpoint.getAll() to the repository; on a mismatch it streams each server
 * endpoint into the repository and only then saves the new version.
 */
package com.fenletor.android.mezzo.configuration

import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.model.Endpoint
import com.fenletor.android.mezzo.mvp.model.endpoints.api.IEndpointsApi
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import io.reactivex.rxjava3.core.Completable

class EndpointsInteractor(
    private val endpointsApi: IEndpointsApi,
    private val endpointsRepository: IEndpointsRepository
) : IEndpointsInteractor, ILoggable {

    override fun getEndpointsCheckCompletable(): Completable {
        return endpointsApi.endpointsVersionSingle
            .concatMapCompletable { versionResponse ->
                val newVersion = versionResponse.version
                // This stays null until a server load has completed, so the first check takes the
                // server path for any non-null version.
                val currentVersion = preferences.getString(ENDPOINTS_PREFERENCE_NAME, null)
                log("checkEndpointsVersion current version: $currentVersion newVersion: $newVersion")
                if (currentVersion == newVersion) {
                    getEndpointsFromDatabaseCompletable()
                } else {
                    getEndpointsFromServerCompletable(newVersion)
                }
            }
    }

    private fun getEndpointsFromDatabaseCompletable(): Completable {
        return completable {
            endpointsRepository.getEndpoints().addAll(Endpoint.getAll())
        }
    }

    /**
     * The version is written in doOnComplete, so a failed or interrupted stream leaves the stored
     * version unchanged and the next check fetches from the server again.
     */
    private fun getEndpointsFromServerCompletable(newVersion: String): Completable {
        return endpointsApi.endpointsFromServerFlowable
            .concatMapCompletable { response ->
                endpointsRepository.getEndpoints().add(response.convertToEndpoint())
                log("getEndpointsFromServer $response")
                Completable.complete()
            }
            .doOnComplete {
                preferences.edit().run {
                    putString(ENDPOINTS_PREFERENCE_NAME, newVersion)
                    apply()
                }
            }
    }

    companion object {
        const val ENDPOINTS_PREFERENCE_NAME = "com.fenletor.android.mezzo.configuration." +
                "EndpointsInteractor.ENDPOINTS_PREFERENCE_NAME"
    }
}
