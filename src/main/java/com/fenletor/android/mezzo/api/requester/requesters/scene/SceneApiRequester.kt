/*
 * Talks to the cloud's REST API for scenes and web actions through a Retrofit service built on the
 * configured cloud URL. Each public method reads the access token, builds the matching Retrofit
 * call and passes it to makeRequest. The call goes with a user activity type for either scenes or
 * web actions, and the parsed JSON response is returned. createWebActions first turns the app's
 * web actions into the body shape the cloud expects. parseWebActionType maps a cloud name back to
 * the app's enum.
 */
package com.fenletor.android.mezzo.api.requester.requesters.scene

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.scene.PutSceneRequest
import com.fenletor.android.mezzo.api.request.scene.SetSceneActivationStatusRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.CloudServices
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISceneApiRequester
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.scene.SceneJsonResponse
import com.fenletor.android.mezzo.api.response.json.scene.WebActionsJsonResponse
import com.fenletor.android.mezzo.scenes.element.WebSceneAction
import com.fenletor.android.mezzo.scenes.element.action.data.WebActionFullType
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The cloud's copy of the current hub's scenes, and the web actions (push, email, request) they run. */
class SceneApiRequester : BaseRestApiRequester<SceneApiRequester.ScenesService>(), ISceneApiRequester {

    /**
     * Initialised before service, which is built against this URL; swapping the two declarations
     * would hand service an uninitialised URL.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: ScenesService = CloudServices(ScenesService::class.java).get(cloudUrl)

    override fun getWebActions(): WebActionsJsonResponse =
        makeRequest(service.getWebActions(getAccessToken()), UserActivityType.SPHERE_WEB_ACTIONS)

    override fun createWebActions(webActions: List<WebSceneAction>): WebActionsJsonResponse =
        makeRequest(service.createWebActions(getAccessToken(), NewWebActions(webActions.map {
            // Each web action becomes a NewWebAction whose type is its enum name in lower case, so
            // a constant named PUSH is sent as push. Its data holds the text and each user's
            // number and name.
            NewWebAction(it.type.name.lowercase(), WebActionsJsonResponse.Data(it.text, it.users.map { user ->
                WebActionsJsonResponse.User(user.number, user.name)
            }))
        })), UserActivityType.SPHERE_WEB_ACTIONS)

    /**
     * The string goes unchanged as the numbers query parameter, so it must already list every
     * number to delete.
     */
    override fun deleteWebActions(webActionsNumbers: String): BaseJsonResponse =
        makeRequest(service.deleteWebActions(getAccessToken(), webActionsNumbers), UserActivityType.SPHERE_WEB_ACTIONS)

    /**
     * request.number fills the path, and the whole request is also sent as the body.
     */
    override fun putScene(request: PutSceneRequest): BaseJsonResponse =
        makeRequest(service.putScene(getAccessToken(), request.number, request), UserActivityType.SPHERE_SCENES)

    override fun setSceneActivationStatus(request: SetSceneActivationStatusRequest): SceneJsonResponse =
        makeRequest(service.patchScene(getAccessToken(), request.number, request), UserActivityType.SPHERE_SCENES)

    /**
     * Unlike put and patch, delete takes the number as a Long and adds the scene type as a query
     * parameter.
     */
    override fun deleteScene(number: Long, type: String): BaseJsonResponse =
        makeRequest(service.deleteScene(getAccessToken(), number, type), UserActivityType.SPHERE_SCENES)

    /**
     * Used only as the elements of the createWebActions request body.
     */
    class NewWebAction(val webActionType: String, val data: WebActionsJsonResponse.Data)

    class NewWebActions(val webActions: List<NewWebAction>)

    /**
     * Retrofit interface for the scene endpoints. Every call sends the user agent header and the
     * access token header, under the versioned api path.
     */
    interface ScenesService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/web_actions")
        fun getWebActions(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<WebActionsJsonResponse>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/web_actions")
        fun createWebActions(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Body request: NewWebActions): Call<WebActionsJsonResponse>

        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/web_actions")
        fun deleteWebActions(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Query("numbers") numbers: String): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @PUT("api/$API_VERSION/scenes/{number}")
        fun putScene(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int, @Body request: PutSceneRequest): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @PATCH("api/$API_VERSION/scenes/{number}")
        fun patchScene(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("number") number: Int,
            @Body request: SetSceneActivationStatusRequest,
        ): Call<SceneJsonResponse>

        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/scenes/{number}")
        fun deleteScene(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("number") number: Long,
            @Query("type") type: String,
        ): Call<BaseJsonResponse>
    }
}

/** The kind of a web action from the cloud's name for it ("push", "email", "request"). */
fun parseWebActionType(webActionType: String): WebActionFullType = WebActionFullType.valueOf(webActionType.uppercase())
