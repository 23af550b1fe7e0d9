/*
 * Runs the app's cloud clients, as Koin provides them, against a CloudStandIn server started
 * before each test. setUp points the app at that server through a system property, adds user 1 and
 * runs the endpoint check, so every test starts with endpoints loaded; tearDown stops the server
 * and then Koin. The tests cover sign-in, endpoint caching by version, token refresh, the mapping
 * of error bodies to MezzoApiError, and a hub command sent over the cloud's relay socket to a
 * HubStandIn.
 */
package com.fenletor.android.mezzo.api

import com.fenletor.android.mezzo.api.exception.MezzoApiError
import com.fenletor.android.mezzo.awaitWithMain
import com.fenletor.android.mezzo.api.request.SphereUserRequestModel
import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.SphereUserApiRequester
import com.fenletor.android.mezzo.configuration.CloudSettings
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.configuration.IEndpointsRepository
import com.fenletor.android.mezzo.configuration.getConfigurationProvider
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo.sharedClient.connection.IHubConnection
import com.fenletor.mezzo.sharedClient.message.request.Command
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo.sharedClient.message.response.HubPacketReader
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubMessage
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubPacket
import com.fenletor.mezzo_core.unit.ISocketConnection
import com.fenletor.mezzo_core.unit.SocketConnection
import com.fenletor.mezzo_core.unit.createSocketConnection
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The cloud jobs through the app's own classes as KoinDi joins them, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CloudTest {

    private lateinit var cloud: CloudStandIn
    /**
     * Looked up on each use rather than kept, so no test holds a context that an earlier tearDown
     * stopped.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        cloud = CloudStandIn().start()
        // Must be set before the endpoint check below; the first test confirms the configuration
        // provider's cloud URL is this one.
        System.setProperty(CloudSettings.CLOUD_URL_PROPERTY, cloud.url)
        cloud.users[1] = CloudStandIn.User(1, "ann@home.test", "secret-1")
        // The endpoints test counts server reads from after this first check.
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable().blockingAwait()
    }

    @After
    fun tearDown() {
        cloud.stop()
        stopKoin()
    }

    @Test
    fun signInStoresTheTokensAndTheEndpointsComeFromTheServer() {
        assertEquals(cloud.url, getConfigurationProvider().cloudConfiguration.cloudUrl)

        // awaitWithMain waits for sign-in to complete.
        koin.get<IAuthInteractor>().getSignInCompletable("ann@home.test", "secret-1").awaitWithMain()

        val token = SecureData.instance.accessToken
        // The stored access token must be a live session on the server, owned by user 1.
        assertEquals(1L, cloud.sessions[token]?.userId)
        // A successful sign-in must also mark HubManager as authorized.
        assertTrue(HubManager.isAuthorized)
    }

    @Test
    fun endpointsComeFromTheStoreWhileTheVersionIsUnchanged() {
        val repository = koin.get<IEndpointsRepository>()
        // A snapshot of the server's read count, taken after setUp's check.
        val reads = cloud.endpointListReads
        // The list is emptied first. The check must neither read the server again nor leave the
        // list empty: first() must find the server's URL again, from the store.
        repository.getEndpoints().clear()

        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable().blockingAwait()
        assertEquals(reads, cloud.endpointListReads)
        assertEquals(cloud.url, repository.getEndpoints().first().apiUrl)

        // A new version makes the next check fetch the list once more, so the count rises by
        // exactly one.
        cloud.endpointsVersion = "2"
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable().blockingAwait()
        assertEquals(reads + 1, cloud.endpointListReads)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() {
        koin.get<IAuthInteractor>().getSignInCompletable("ann@home.test", "secret-1").awaitWithMain()
        val expired = SecureData.instance.accessToken
        // The token just stored is now refused by the server.
        cloud.expireAccessTokens()

        // getMe runs with the expired token; it must refresh, retry and return user 1, leaving a
        // new token stored.
        assertEquals("ann@home.test", SphereUserApiRequester.getMe().user.email)
        assertNotEquals(expired, SecureData.instance.accessToken)
    }

    @Test
    fun anApiErrorBodyBecomesTheAppsError() {
        // A client-credentials token for the wizard scope is fetched before sign-up.
        AuthApiRequester.authByClientCredentials(AuthApiRequester.Scopes.WIZARD)
        // User 1 already has this email, so the server answers with an error body. If sign-up
        // succeeded, exceptionOrNull would be null and the cast would fail the test.
        val error = runCatching { SphereUserApiRequester.signUp(SphereUserRequestModel(null, null, null, null, "ann@home.test", "other-2")) }
            .exceptionOrNull() as MezzoApiError
        // The body's message text becomes the error's message.
        assertEquals("Email has already been taken", error.message)
    }

    @Test
    fun aHubCommandReachesTheHubStandInThroughTheRelay() {
        val hub = HubStandIn().start()
        try {
            // Registers the hub with user 1 as owner, then has the cloud connect to it on the
            // local port, so the cloud can relay packets to it.
            cloud.hubs[hub.serial] = CloudStandIn.Hub(hub.serial, hub.ssid, null, null, ownerId = 1)
            cloud.connectHub(hub.serial, "127.0.0.1", hub.port)
            // The answer is expected to echo this value, set straight on the hub.
            hub.armStatus = "ARMED_AWAY"

            val answers = LinkedBlockingQueue<HubPacket>()
            // add returns whatever packets a byte chunk completes, possibly none; each one is
            // queued for the test thread.
            val reader = HubPacketReader()
            val relay = createSocketConnection(5, 50, ImmediateScheduler)
            // The relay is reached at the unit WebSocket URL with the token the cloud gave this
            // hub; connect must report success.
            assertTrue(relay.connect(getConfigurationProvider().cloudConfiguration.unitWebSocketUrl, cloud.hubs.getValue(hub.serial).token,
                object : ISocketConnection.TransitListener {
                    // let { } turns addAll's Boolean into Unit to match the listener's return
                    // type.
                    override fun onInputPacket(transit: ByteArray) = answers.addAll(reader.add(transit)).let { }
                },
                object : ISocketConnection.CloseListener {
                    override fun onClosed() = Unit
                }))
            // Only buildPacket is used from framer, to frame an ARM_STATUS command.
            relay.sendPacket(framer.buildPacket(object : Command(1, HubCommandType.ARM_STATUS, "") {}))

            // poll waits up to 5 seconds; null means no answer arrived, and !! fails the test.
            val answer = answers.poll(5, TimeUnit.SECONDS)!!
            assertEquals(listOf("ARMED_AWAY"), answer.fields)
            relay.disconnect()
        } finally {
            // Stops the hub whether the test passed or failed.
            hub.stop()
        }
    }

    /**
     * Every call is a no-op, so the relay connection never runs delayed or periodic work during
     * the test.
     */
    private object ImmediateScheduler : SocketConnection.IScheduler {
        override fun schedule(function: () -> Unit, delay: Long) = Unit
        override fun schedulePeriodic(function: () -> Unit, delay: Long, interval: Long) = Unit
        override fun clear() = Unit
    }

    /**
     * Only buildPacket is called on this object, and the object doesn't declare it; the overrides
     * just satisfy IHubConnection.
     */
    private val framer = object : IHubConnection {
        override fun sendPacket(packet: ByteArray) = Unit
        override fun receiveMessage(): HubMessage? = null
        override fun reconnect() = Unit
        override fun close() = Unit
        override val userAddress = 1
        override var readTimeout = 0
    }
}
