/*
 * Holds the session's server connection and identity: it builds the Retrofit AppService, keeps
 * design, ids, metadata and extensions, and wraps the read requests of the session. setBaseUrl
 * must run before any request, because appService is lateinit. Each getter other than
 * getCountryTranslations turns a non-successful HTTP response into null; none of them catches
 * network errors, which reach the caller.
 */
package com.sdk.getidlib.model.data.repository.setup

import com.sdk.getidlib.config.DesignConfig
import com.sdk.getidlib.model.data.cache.local.AppPreferences
import com.sdk.getidlib.model.data.service.AppService
import com.sdk.getidlib.model.entity.ea.Extension
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale

class SetupRepository(private val appPreferences: AppPreferences) {
    lateinit var appService: AppService
        private set
    var design: DesignConfig? = null
        private set
    var sessionId: String? = null
        private set
    var traceId: String? = null
        private set
    var metadata: Map<String, String?> = emptyMap()
        private set
    var extensions: List<Extension> = emptyList()
        private set
    private var apiKey: String? = null
    private var verificationTypes: List<String> = emptyList()

    fun setApiKey(apiKey: String) {
        this.apiKey = apiKey
    }

    /**
     * Builds the one AppService for this server.
     */
    fun setBaseUrl(url: String) {
        // Responses and bodies go through Gson; Retrofit rejects a base URL whose path does not
        // end in a slash.
        appService = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AppService::class.java)
    }

    fun setupDesign(design: DesignConfig?) {
        this.design = design
    }

    fun setIds(sessionId: String?, traceId: String?) {
        this.sessionId = sessionId
        this.traceId = traceId
    }

    fun setVerificationTypes(verificationTypes: List<String>) {
        this.verificationTypes = verificationTypes
    }

    fun addMetadata(version: String?, locale: Locale?, deviceId: String?) {
        // Replaces any earlier metadata; a locale of German in Austria is stored as de-AT, and
        // null arguments stay null values in the map.
        metadata = mapOf("version" to version, "locale" to locale?.toLanguageTag(), "deviceId" to deviceId)
    }

    fun addExtensions(extensions: List<Extension>) {
        this.extensions = extensions
    }

    /**
     * Sends the stored JWT, or null when none was saved; a rejected request returns null, as a
     * call made before any JWT is stored does.
     */
    suspend fun getPermissions() =
        appService.getPermissions(appPreferences.getJwt()).takeIf { it.isSuccessful }?.body()

    suspend fun getLocales() = appService.getLocales().takeIf { it.isSuccessful }?.body()

    suspend fun getTranslations(locale: String) =
        appService.getTranslations(locale).takeIf { it.isSuccessful }?.body()

    /**
     * The raw response, which LocalizationCallback parses.
     */
    suspend fun getCountryTranslations(locale: String) = appService.getCountryTranslations(locale)
}
