/*
 * Checks the requests that SetupRepository's AppService sends, against a local MockWebServer
 * answered by VerificationServerStub. Each test calls the service, then takes the recorded request
 * and lists the multipart part names in its body, so both which parts are present and their order
 * are checked. A null part leaves no part in the body. The permissions test shows the JWT is read
 * from preferences at request time, not when the repository is built.
 */
package com.sdk.getidlib

import com.sdk.getidlib.model.data.cache.local.AppPreferences
import com.sdk.getidlib.model.data.repository.setup.SetupRepository
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.VerificationServerStub
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class AppServiceTest {
    private val server = MockWebServer().apply {
        dispatcher = VerificationServerStub()
        // Port 0 picks any free port; the repository takes its base URL from the running server.
        start(InetAddress.getByName("127.0.0.1"), 0)
    }
    private val preferences = AppPreferences(RuntimeEnvironment.getApplication())
    private val repository = SetupRepository(preferences).apply { setBaseUrl(server.url("/").toString()) }
    private val service = repository.appService

    private fun part(name: String) = MultipartBody.Part.createFormData(name, "$name.jpg", "jpeg".toRequestBody())

    /**
     * Takes the next recorded request, blocking until one arrives, and collects each quoted name
     * value in body order.
     */
    private fun partNames() = Regex("name=\"(\\w+)\"").findAll(server.takeRequest().body.readUtf8())
        .map { it.groupValues[1] }.toList()

    @Test
    fun documentPhotoGoesWithOnlyTheSideItHas() = runBlocking {
        assertTrue(service.sendDocumentPhoto(part("front"), null).isSuccessful)
        assertEquals(listOf("front"), partNames())
    }

    @Test
    fun selfieAndVerifyDataCarryTheirNamedParts() = runBlocking {
        assertTrue(service.checkSelfie("{}".toRequestBody(), part("selfie")).isSuccessful)
        assertEquals(listOf("metadata", "selfie"), partNames())
        // Passes null for every optional part; only the non-null parts and the list entry appear,
        // in argument order.
        val ea = service.sendEA("{}".toRequestBody(), part("front"), null, part("selfie"), null, null, null, null, listOf(part("extra")))
        assertTrue(ea.isSuccessful)
        assertEquals(listOf("data", "front", "selfie", "extra"), partNames())
    }

    @Test
    fun permissionsAreAskedWithTheStoredJwt() = runBlocking {
        // With no JWT stored the request is rejected and getPermissions returns null; that request
        // is still taken, so the next takeRequest reads the second call.
        assertNull(repository.getPermissions())
        server.takeRequest()
        preferences.setJwt("host.jwt.token")
        assertNotNull(repository.getPermissions())
        assertEquals("jwt=host.jwt.token", server.takeRequest().body.readUtf8())
    }
}
