/*
 * Cloud requesters for hub-related data: event rules, firmware releases and attachments, camera
 * apps and binary backups. Each call sends the stored access token in a header, runs through
 * makeRequest with a user-activity tag and returns the parsed JSON. EventApiRequester,
 * FactoryApiRequester and CameraAppRequester fix their cloud URL and service at construction.
 * BinaryBackupApiRequester, as a singleton, fetches its service from a CloudServices cache on each
 * call and so follows URL changes.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.UploadBackupRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ICameraAppRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IEventApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IFactoryApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISyncAllApiRequester
import com.fenletor.android.mezzo.api.response.cameras.CameraAppsJsonResponse
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.BinaryBackupJsonResponse
import com.fenletor.android.mezzo.api.response.json.BinaryBackupListJsonResponse
import com.fenletor.android.mezzo.api.response.json.CreateBinaryBackupJsonResponse
import com.fenletor.android.mezzo.api.response.json.EventConfigJsonResponse
import com.fenletor.android.mezzo.api.response.json.FirmwareAttachmentsJsonResponse
import com.fenletor.android.mezzo.api.response.json.FirmwareRelease
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import java.util.Base64
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class EventApiRequester : BaseRestApiRequester<EventApiRequester.EventService>(), IEventApiRequester {

    /**
     * Read once at construction; this instance's service stays bound to this URL.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: EventService = CloudServices(EventService::class.java).get(cloudUrl)

    /**
     * Each call asks the cloud again; nothing is cached here.
     */
    override fun getConfigRules(): EventConfigJsonResponse =
        makeRequest(service.getConfig(getAccessToken()), UserActivityType.SPHERE_EVENTS_CONFIG)

    interface EventService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/event_config")
        fun getConfig(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<EventConfigJsonResponse>
    }
}

/** The firmware releases for the current hub ([hubProvider] gives its serial). */
class FactoryApiRequester(private val hubProvider: HubProvider) :
    BaseRestApiRequester<FactoryApiRequester.FactoryService>(), IFactoryApiRequester {

    /**
     * As in EventApiRequester, the URL and service are fixed when the object is built;
     * hubProvider, by contrast, is asked for the hub on each release request.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: FactoryService = CloudServices(FactoryService::class.java).get(cloudUrl)

    /**
     * When hubProvider has no hub, serial_number is null and Retrofit leaves it out of the query,
     * so only the version is sent.
     */
    override fun getFirmwareRelease(currentVersion: String): FirmwareRelease = makeRequest(
        service.getRelease(getAccessToken(), currentVersion, hubProvider.hub?.serial),
        UserActivityType.SPHERE_FIRMWARE_RELEASES,
    )

    /**
     * Retrofit drops each null type code from the query, so the cloud sees only the values given;
     * releaseId always goes into the path.
     */
    override fun getFirmwareAttachments(
        releaseId: String,
        imei: String?,
        cellularTypeCode: String?,
        bootloaderTypeCode: String?,
        voiceTypeCode: String?,
        customerTypeCode: String?,
    ): FirmwareAttachmentsJsonResponse = makeRequest(
        service.getAttachments(getAccessToken(), releaseId, imei, cellularTypeCode, bootloaderTypeCode, voiceTypeCode, customerTypeCode),
        UserActivityType.SPHERE_FIRMWARE_RELEASES,
    )

    interface FactoryService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/firmware_releases/latest")
        fun getRelease(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Query("version") version: String,
            @Query("serial_number") serial: String?,
        ): Call<FirmwareRelease>

        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/firmware_releases/{id}/attachments")
        fun getAttachments(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("id") releaseId: String,
            @Query("imei") imei: String?,
            @Query("cellular_type") cellularType: String?,
            @Query("bootloader_type") bootloaderType: String?,
            @Query("voice_type") voiceType: String?,
            @Query("customer_type") customerType: String?,
        ): Call<FirmwareAttachmentsJsonResponse>
    }
}

class CameraAppRequester : BaseRestApiRequester<CameraAppRequester.CameraAppService>(), ICameraAppRequester {

    /**
     * Fixed at construction, like the other class-based requesters in this file.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: CameraAppService = CloudServices(CameraAppService::class.java).get(cloudUrl)

    /**
     * This is a getter, so every read of cameraApps makes a new network request; a caller that
     * needs the result twice should keep it.
     */
    override val cameraApps: CameraAppsJsonResponse
        get() = makeRequest(service.getApps(getAccessToken()), UserActivityType.SPHERE_CAMERA_APPS)

    interface CameraAppService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/camera_apps")
        fun getApps(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<CameraAppsJsonResponse>
    }
}

class SyncAllApiRequester : ISyncAllApiRequester

/** The current hub's backups kept by the cloud. */
object BinaryBackupApiRequester : BaseRestApiRequester<BinaryBackupApiRequester.BackupService>() {

    /**
     * CloudServices rebuilds the service only when the cloud URL differs from the one it was built
     * for.
     */
    private val services = CloudServices(BackupService::class.java)

    /**
     * This is a getter, so the configured URL is read again on every call.
     */
    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: BackupService get() = services.get(cloudUrl)

    fun updateBinaryBackupList(): BinaryBackupListJsonResponse =
        makeRequest(service.getAll(getAccessToken()), UserActivityType.SPHERE_BINARY_BACKUPS)

    /**
     * Fetches one backup by its numeric id, which is placed in the URL path.
     */
    fun getBinaryBackup(backupId: Int): BinaryBackupJsonResponse =
        makeRequest(service.get(getAccessToken(), backupId), UserActivityType.SPHERE_BINARY_BACKUPS)

    /** Sends the archive Base64 encoded. */
    fun uploadBinaryBackup(request: UploadBackupRequest): CreateBinaryBackupJsonResponse = makeRequest(
        service.upload(getAccessToken(), Upload(request.name, Base64.getEncoder().encodeToString(request.bytes))),
        UserActivityType.SPHERE_BINARY_BACKUPS,
    )

    /**
     * JSON body of the upload. backupArchive carries the Base64 text, which takes four characters
     * for every three bytes, so a 3 MB archive becomes about 4 MB of text.
     */
    class Upload(val name: String, val backupArchive: String)

    interface BackupService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/binary_backups")
        fun getAll(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<BinaryBackupListJsonResponse>

        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/binary_backups/{id}")
        fun get(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("id") id: Int): Call<BinaryBackupJsonResponse>

        // The whole encoded archive is held in memory as one String inside the request body.
        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/binary_backups")
        fun upload(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Body request: Upload): Call<CreateBinaryBackupJsonResponse>
    }
}
