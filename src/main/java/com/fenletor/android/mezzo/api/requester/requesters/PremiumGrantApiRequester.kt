/*
 * Sends premium-grant calls to the cloud. Each method builds a Retrofit call on the authenticated
 * PremiumGrantsApi service, adding the current access token and a request body. It then hands that
 * call to the base class's makeRequest, together with an activity type that labels the call. The
 * cloud URL and service are built once per instance, at construction.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.PostStorePurchasesRequest
import com.fenletor.android.mezzo.api.request.PutPremiumGrantsUnitDevicesRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.client.RestClientWithAuth
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IPremiumGrantApiRequester
import com.fenletor.android.mezzo.api.requester.service.PremiumGrantsApi
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

internal class PremiumGrantApiRequester : BaseRestApiRequester<PremiumGrantsApi>(),
    IPremiumGrantApiRequester {

    /**
     * Must be declared before service, because the client below reads it while the object is being
     * built.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: PremiumGrantsApi = RestClientWithAuth(cloudUrl)
        .createService(PremiumGrantsApi::class.java)

    override fun addDevicesToPremium(serialNumbers: List<String>): BaseJsonResponse {
        val call = service.putUnitDevices(
            getAccessToken(),
            PutPremiumGrantsUnitDevicesRequest(serialNumbers),
        )
        return makeRequest(call, UserActivityType.PUT_PREMIUM_GRANTS_UNIT_DEVICES)
    }

    /**
     * The request constructor takes productId first, which is the reverse of this method's
     * parameter order, so the arguments are swapped on purpose.
     */
    override fun postPremiumPurchase(purchaseToken: String, productId: String): BaseJsonResponse {
        val call = service
            .postStorePurchases(
                getAccessToken(),
                PostStorePurchasesRequest(productId, purchaseToken),
            )
        return makeRequest(call, UserActivityType.POST_STORE_PURCHASES)
    }
}
