package com.fenletor.android.mezzo.useCases

import android.content.Intent
import com.fenletor.android.mezzo.androidService.HubActivationService
import com.fenletor.android.mezzo.androidService.UserRequestService
import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException

/** The signed-in user's cloud session, ended when the user logs out. */
object AuthManager {

    /** Revokes the access token on the cloud; run it off the main thread. */
    fun revokeAccessTokenInBackground(): Result<Unit> = try {
        AuthApiRequester.revokeAccessToken()
        Result.Success(Unit)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.Failure(e)
    }
}

/** Stops the services that talk to the hub and the cloud for the signed-in user. */
fun stopServicesInBackground(): Result<Unit> = try {
    HubActivationService.stop(appContext)
    UserRequestService.stop(appContext)
    appContext.stopService(Intent(appContext, FullSyncService::class.java).setPackage(appContext.packageName))
    Result.Success(Unit)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    Result.Failure(e)
}
