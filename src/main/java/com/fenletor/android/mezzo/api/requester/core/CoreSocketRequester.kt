/*
 * Sends alarm commands and status queries to the hub through one arm endpoint taken from
 * EndpointsFactory. The alarm command methods all funnel into arm(type, code), which resolves the
 * user code, sets the endpoint timeout and hands the work to the inherited makeEndpointRequest
 * along with an error handler and a UserActivityType. Disarm stops the location and alert workers
 * on the injected WorkManager before it sends its command. stopSearchHubDevices is the exception:
 * it calls MezzoCore directly and maps its integer result itself.
 */
package com.fenletor.android.mezzo.api.requester.core

import android.util.Log

import androidx.work.WorkManager

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.response.ArmStatusResponse
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.IntegerResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.workers.AlertWorker
import com.fenletor.android.mezzo.workers.FusedLocationWorker
import com.fenletor.mezzo_core.MezzoCore
import com.fenletor.mezzo_core.endpoint.ArmEndpoint
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.factory.EndpointsFactory
import com.fenletor.mezzo_core.utils.ArmType

class CoreSocketRequester(private val workManager: WorkManager) : BaseRequester(),
    ICoreSocketRequester {

    /**
     * Shared by armStatus and arm; the timeout that arm writes stays set on this instance for
     * later calls.
     */
    private val armEndpoint = EndpointsFactory.getInstance().armEndpoint

    override fun arm(code: String?): BaseResponse {
        return arm(ArmType.ARM, code)
    }

    override fun disarm(code: String?): BaseResponse {
        // The workers are stopped before the disarm command is sent, so they stay stopped even if
        // that command then fails.
        FusedLocationWorker.stopWork(workManager)
        AlertWorker.stopAlarm(workManager)
        return arm(ArmType.DISARM, code)
    }

    override fun panic(): BaseResponse {
        return arm(ArmType.PANIC)
    }

    override fun duress(): BaseResponse {
        return arm(ArmType.DURESS)
    }

    override fun bell(): BaseResponse {
        return arm(ArmType.BELL)
    }

    override fun fire(): BaseResponse {
        return arm(ArmType.FIRE)
    }

    override fun home(): BaseResponse {
        return arm(ArmType.HOME)
    }

    override fun medical(): BaseResponse {
        return arm(ArmType.MEDICAL)
    }

    override fun stopSearchHubDevices(): BaseResponse {
        val result = MezzoCore.stopSearchHubDevices()
        Log.d(TAG, "stopSearchHubDevices: result = $result")
        when (result) {
            // Results 0, -1 and -2 count as success and are wrapped with the raw result; any other
            // value, for example 3, throws CommandFailedException carrying that value.
            0, -1, -2 -> {
                return IntegerResponse(-1, result)
            }
            else -> {
                throw CommandFailedException("something go wrong", result)
            }
        }
    }

    /**
     * Reads the raw status from the endpoint and converts it with
     * ArmStatusResponse.createInstance; on failure the error handler passes the error's raw code
     * to throwError.
     */
    override fun armStatus(): ArmStatusResponse {
        return makeEndpointRequest(
            body = {
                val status = armEndpoint.status()
                ArmStatusResponse.createInstance(status)
            },
            errorHandler = {
                throwError(
                    errorCode = it.codeRaw,
                    defaultErrorMsg = "Error occurred when getting status"
                )
            },
            activity = UserActivityType.GET_STATUS
        )
    }

    override fun getEndpoint(): Endpoint = armEndpoint

    /**
     * An explicit code wins, otherwise the hub's unit user code is used, and if both are null a
     * CommandFailedException with a localized message is thrown before the endpoint is called. The
     * timeout is 30 seconds only when the client is remote and ONLINE, so a remote but offline
     * client gets 5. The activity type is derived from the arm type.
     */
    override fun arm(type: ArmType, code: String?): BaseResponse {
        return makeEndpointRequest(
            body = {
                val armCode = code ?: HubManager.hub?.unitUser?.code
                ?: throw CommandFailedException(
                    R.string.user_code_null.getStringBy()
                )

                val seconds = if(Client.getInstance().isRemote && Client.getInstance().state == ConnectionState.ONLINE) 30 else 5
                armEndpoint.armTimeoutSeconds = seconds

                armEndpoint.arm(armCode, type)
                BaseNotEventResponse()
            },
            errorHandler = {
                throwError(
                    errorCode = it.codeRaw,
                    defaultErrorMsg = "Error occurred when trying to perform $type command"
                )
            },
            activity = UserActivityType.fromArmType(type)
        )
    }

    companion object {
        /**
         * Used only by the Log.d call in stopSearchHubDevices.
         */
        private const val TAG = "CoreSocketRequester"

    }
}
