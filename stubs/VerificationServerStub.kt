/*
 * Stand-in for the verification server, which is not rebuilt here: an okhttp MockWebServer
 * dispatcher that serves the paths of AppService from the data files beside it
 * (translations.json, supported-documents.json, configuration.json). The tests and the start
 * command run it on 127.0.0.1.
 */
package stubs

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class VerificationServerStub : Dispatcher() {
    /** The translations of each locale, by locale. */
    private val translations = data("translations.json")

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        return when (url.encodedPath) {
            "/sdk/v1/locales" -> ok(JSONObject().put("locales", JSONArray(translations.keys().asSequence().toList())))
            "/sdk/v1/translations" -> translations.optJSONObject(url.queryParameter("locale").orEmpty())
                ?.let { ok(JSONObject().put("translations", it)) } ?: error(404)
            "/sdk/v1/supported-documents" -> ok(data("supported-documents.json"))
            "/sdk/v1/configuration" -> configuration(request.body.clone().readUtf8())
            "/sdk/v1/document" -> upload(request, "front", "back")
            "/sdk/v1/selfie" -> upload(request, "selfie")
            "/sdk/v1/verify-data" -> upload(request, "data")
            else -> error(404)
        }
    }

    /** 401 without a jwt; else a new session with the permissions of the data file. */
    private fun configuration(form: String): MockResponse {
        val jwt = "http://form/?$form".toHttpUrl().queryParameter("jwt")
        if (jwt.isNullOrEmpty()) return error(401)
        return ok(data("configuration.json")
            .put("sessionId", UUID.randomUUID().toString())
            .put("traceId", UUID.randomUUID().toString()))
    }

    /** 400 unless the multipart body has one of the parts that the call needs. */
    private fun upload(request: RecordedRequest, vararg needed: String): MockResponse {
        val boundary = request.getHeader("Content-Type")?.toMediaType()?.parameter("boundary")
            ?: return error(400)
        val names = mutableListOf<String>()
        MultipartReader(request.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                names += Regex("name=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())
                    ?.groupValues?.get(1).orEmpty()
            }
        }
        return if (needed.any { it in names }) ok(JSONObject()) else error(400)
    }

    private fun data(name: String) = JSONObject(javaClass.getResource("/$name")!!.readText())

    private fun ok(body: JSONObject) = MockResponse().setBody(body.toString())

    private fun error(code: Int) = MockResponse().setResponseCode(code).setBody("{}")
}
