/*
 * Runs one full launch with a passport-only document list for every country and locale "de"
 * requested. It then prints the first screen's fragment tag, the flow, the countries with their
 * translated names, and the session id. It asserts nothing and fails only if launch times out.
 */
package com.sdk.getidlib

import com.sdk.getidlib.config.ConfigurationPreset
import com.sdk.getidlib.model.app.document.CountryDocumentConfig
import com.sdk.getidlib.model.entity.countries.Document
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README): the host app's part. It starts the flow against the stand-in
 * server and prints what came back.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val config = ConfigurationPreset(
            countryDocumentConfig = CountryDocumentConfig(
                acceptableDocuments = mapOf(listOf("default") to listOf(Document(composition = "single", documentName = "passport")))
            )
        )
        // The server answers translations only for locales in its translations data and returns
        // 404 for any other locale.
        val activity = launch(config, arrayListOf("de")).get()
        val presenter = activity.presenter
        println("screen shown: " + activity.fragmentManager.findFragmentById(R.id.container).tag)
        // Steps without a title are printed by name.
        println("flow: " + presenter.flowRepository.flows.joinToString { it.title ?: it.name })
        println("countries: " + presenter.documentTypeRepository.countries.joinToString { "${it.countryCode} ${it.translatedName}" })
        // The server makes a new random session id for every configuration call, so this value
        // differs on each run.
        println("session: " + presenter.setupRepository.sessionId)
    }
}
