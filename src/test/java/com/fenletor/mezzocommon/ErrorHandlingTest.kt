/*
 * Tests the Sphere HTTP client against a MockWebServer that is started fresh for each test, with
 * the client's base URL pointing at it and its tokens held in memory. Each test queues canned
 * responses in the order the client is expected to ask for them. It then reads the recorded
 * requests back with takeRequest in that same order. JUnit builds a new instance per test, so
 * every test starts from the old-access/old-refresh pair. The last test checks the Result helpers
 * and makes no server calls.
 */
package com.fenletor.mezzocommon

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.fold
import com.fenletor.mezzo.sharedCore.utils.runAndCatch
import com.fenletor.mezzocommon.restClient.SphereApiError
import com.fenletor.mezzocommon.restClient.createSphereHttpClient
import com.fenletor.mezzocommon.restClient.credentials.Credentials
import com.fenletor.mezzocommon.restClient.credentials.CredentialsStorage
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * The Sphere client's error mapping and token refresh, against a local server, and the Result
 * helpers.
 */
class ErrorHandlingTest {

    /**
     * Holds the credentials in a public var so a test can read back what the client saved after a
     * refresh.
     */
    private class MemoryCredentialsStorage(var credentials: Credentials) : CredentialsStorage {
        override suspend fun getCredentials(): Credentials = credentials

        override suspend fun saveCredentials(credential: Credentials) {
            credentials = credential
        }
    }

    private val server = MockWebServer()
    private val storage = MemoryCredentialsStorage(Credentials("old-access", "old-refresh"))
    private lateinit var client: HttpClient

    @Before
    fun setUp() {
        server.start()
        // Built after start(), so the base URL it reads names the server's bound port.
        client = createSphereHttpClient(
            storage = storage,
            clientId = { "client-id" },
            clientSecret = { "client-secret" },
            baseUrl = { server.url("/").toString() },
        )
    }

    @After
    fun tearDown() {
        client.close()
        server.shutdown()
    }

    private fun jsonResponse(status: Int, body: String) = MockResponse()
        .setResponseCode(status)
        .setHeader("Content-Type", "application/json")
        .setBody(body)

    @Test
    fun badRequestBodyBecomesSphereApiError() {
        // A 400 with a JSON error body is expected to surface as a thrown SphereApiError carrying
        // the body's code and message, not as a returned response.
        server.enqueue(jsonResponse(400, """{"error":{"code":1012,"message":"Room number is taken"}}"""))

        val error = assertThrows(SphereApiError::class.java) {
            runBlocking { client.get("/api/rooms") }
        }

        assertEquals(1012, error.code)
        assertEquals("Room number is taken", error.message)
    }

    @Test
    fun expiredTokenIsRefreshedSavedAndUsedForTheRetry() {
        // Queued in the expected order: the 401 for the first call, then the token endpoint's
        // answer, then the answer to the retried call.
        server.enqueue(MockResponse().setResponseCode(401).setHeader("WWW-Authenticate", "Bearer realm=\"sphere\""))
        server.enqueue(
            jsonResponse(
                200,
                """{"access_token":"new-access","refresh_token":"new-refresh","token_type":"Bearer","expires_in":7200}"""
            )
        )
        server.enqueue(jsonResponse(200, """{"accounts":[]}"""))

        val body = runBlocking { client.get("/api/accounts").bodyAsText() }

        assertEquals("""{"accounts":[]}""", body)
        assertEquals(Credentials("new-access", "new-refresh"), storage.credentials)
        // Recorded requests come back in arrival order: the original call with the old token, the
        // refresh, then the retry.
        assertEquals("Bearer old-access", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest().requestUrl!!
        assertEquals("/oauth/token", refresh.encodedPath)
        // The refresh is expected to send its grant as query parameters on /oauth/token.
        assertEquals("old-refresh", refresh.queryParameter("refresh_token"))
        assertEquals("refresh_token", refresh.queryParameter("grant_type"))
        assertEquals("client-id", refresh.queryParameter("client_id"))
        assertEquals("Bearer new-access", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun aRefusedRefreshFailsTheRequestInsteadOfRefreshingAgain() {
        // Both the original call and the refresh get a 401. A client that refreshed again would
        // wait for a third response that is never queued, so the timeout turns that hang into a
        // TimeoutCancellationException, which the assertion below rejects.
        repeat(2) { server.enqueue(MockResponse().setResponseCode(401).setHeader("WWW-Authenticate", "Bearer realm=\"sphere\"")) }

        val error = assertThrows(Exception::class.java) {
            runBlocking { withTimeout(10.seconds) { client.get("/api/accounts") } }
        }

        assertTrue(error.toString(), error !is TimeoutCancellationException)
        // Two requests means the original call plus one refresh, and the stored credentials must
        // stay unchanged.
        assertEquals(2, server.requestCount)
        assertEquals(Credentials("old-access", "old-refresh"), storage.credentials)
    }

    @Test
    fun runAndCatchWrapsTheOutcomeAndFoldPicksTheBranch() {
        val success = runAndCatch { 42 }
        // error() throws IllegalStateException("boom"); get() on the failure is expected to throw
        // that same type.
        val failure = runAndCatch { error("boom") }

        assertTrue(success is Result.Success && success.result == 42)
        // fold takes the success lambda first and the failure lambda second.
        assertEquals(42, success.fold({ it }, { -1 }))
        assertTrue(failure.isFailure)
        assertEquals("boom", failure.fold({ "no error" }, { it.message }))
        assertThrows(IllegalStateException::class.java) { failure.get() }
    }
}
