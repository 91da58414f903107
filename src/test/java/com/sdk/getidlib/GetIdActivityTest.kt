/*
 * Runs GetIdActivity under Robolectric against VerificationServerStub, or against a dispatcher
 * that overrides some of its paths, and checks what a launch leaves behind: the first screen and
 * the flow, localized strings, stored countries, liveness settings, toolbar state, extensions,
 * events and activity results. Each test starts the activity through launch, optionally with a
 * config, locales or a dispatcher, then reads the presenter's repositories or the preferences file
 * directly.
 */
package com.sdk.getidlib

import android.app.ActionBar
import android.app.Activity
import android.content.Context
import com.sdk.getidlib.config.ConfigurationPreset
import com.sdk.getidlib.config.GetIDFactory
import com.sdk.getidlib.model.app.document.CountryDocumentConfig
import com.sdk.getidlib.model.data.cache.local.AppPreferences
import com.sdk.getidlib.model.data.repository.events.EventsRepository
import com.sdk.getidlib.model.entity.countries.Document
import com.sdk.getidlib.model.entity.ea.Extension
import com.sdk.getidlib.ui.common.ActionBarMode
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import stubs.VerificationServerStub

@RunWith(RobolectricTestRunner::class)
class GetIdActivityTest {
    /**
     * Opens the same file AppPreferences writes, to read values it offers no getter for.
     */
    private val preferences = RuntimeEnvironment.getApplication()
        .getSharedPreferences(AppPreferences.NAME, Context.MODE_PRIVATE)

    @Test
    fun startShowsTheFirstScreenOfTheDefaultFlow() {
        val activity = launch().get()
        assertEquals("Consent", activity.fragmentManager.findFragmentById(R.id.container).tag)
        // With no flowItems the default flow has eight screens and leaves out the gallery pick,
        // the form and the video screens.
        assertEquals(
            listOf("Consent", "SelfieGuideline", "Selfie", "ChooseDocumentType", "FrontGuideline",
                "FrontPhotoDocument", "LivenessCheck", "ThankYou"),
            activity.presenter.flowRepository.flows.map { it.name }
        )
        // The stand-in answers 401 without the JWT.
        assertNotNull(activity.presenter.setupRepository.sessionId)
    }

    @Test
    fun stringsComeFromTheChosenLocalesDictionary() {
        // getStringRes prefers the dictionary entry and falls back to the resource string, so both
        // lookups are checked for de.
        val presenter = launch(locales = arrayListOf("de")).get().presenter
        assertEquals("Fertig", presenter.getStringRes(R.string.done))
        assertEquals("Address", presenter.getStringRes(R.string.address))
        // A locale the server lacks gives way to the server's first.
        assertEquals("en", launch(locales = arrayListOf("fr")).get().presenter.locale)
    }

    @Test
    fun countriesAreTranslatedKeptAndFilteredByAcceptableDocuments() {
        // One passport is accepted for Austria and France; no other country gets documents from
        // this config.
        val passport = Document(composition = "single", documentName = "passport")
        val config = ConfigurationPreset(
            countryDocumentConfig = CountryDocumentConfig(acceptableDocuments = mapOf(listOf("AUT", "FRA") to listOf(passport)))
        )
        val repository = launch(config, arrayListOf("de")).get().presenter.documentTypeRepository
        // Only countries with accepted documents remain, named in the requested locale.
        assertEquals(listOf("Österreich", "Frankreich"), repository.countries.map { it.translatedName })
        // The key list fans out: each country in it gets the same document list.
        assertEquals(listOf(listOf(passport), listOf(passport)), repository.countries.map { it.documents })
        assertEquals("de", repository.countriesLocale)
        // Italy has no documents, but its name is kept too.
        assertEquals(
            setOf("Deutschland", "Österreich", "Frankreich", "Italien"),
            preferences.getStringSet(AppPreferences.COUNTRIES, null)
        )
    }

    @Test
    fun sessionConfigurationPrefersTheServersOfSdkConfiguration() {
        // Taken before launch; the factory's cache hands the same instances to the launched
        // presenter, so the asserts see what the session configuration stored.
        val liveness = GetIDFactory.livenessRepository
        val photo = GetIDFactory.photoRepository
        launch()
        // Both servers and the JWT come from sdkConfiguration.liveness rather than livenessParams.
        assertEquals(listOf("wss://liveness-1.test", "wss://liveness-2.test"), liveness.servers)
        assertEquals("liveness.jwt.token", preferences.getString(AppPreferences.LIVENESS_JWT, null))
        assertTrue(photo.isVideoRecordingAllowed)
        assertEquals(30, photo.maxVideoDuration)

        val stub = VerificationServerStub()
        // Answers the configuration path with a body lacking sdkConfiguration and passes every
        // other path to the stub.
        val withoutSdkConfiguration = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path != "/sdk/v1/configuration") stub.dispatch(request)
                else MockResponse().setBody(
                    """{"sessionId":"s","sdkPermissions":{"videoRecording":false,"maxVideoDuration":0,
                    "livenessParams":{"servers":["wss://params.test"]}}}"""
                )
        }
        val fallback = GetIDFactory.livenessRepository
        launch(dispatcher = withoutSdkConfiguration)
        assertEquals(listOf("wss://params.test"), fallback.servers)
    }

    @Test
    fun theFirstScreenIsShownWhenCountriesOrTheirNamesCannotBeHad() {
        val stub = VerificationServerStub()
        // Tries a 500 reply and a body with no data on both the translations and the
        // supported-documents paths.
        listOf({ MockResponse().setResponseCode(500) }, { MockResponse().setBody("{}") }).forEach { reply ->
            val failing = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    if (request.path!!.startsWith("/sdk/v1/translations") || request.path == "/sdk/v1/supported-documents") reply()
                    else stub.dispatch(request)
            }
            // Either way the flow still starts on Consent.
            assertEquals("Consent", launch(dispatcher = failing).get().fragmentManager.findFragmentById(R.id.container).tag)
        }
    }

    @Test
    fun backPopsAScreenAndLeavesTheFlowOnTheLast() {
        val activity = launch().get()
        // The stack now holds Consent and Selfie.
        activity.showScreen("Selfie")
        activity.onBackPressed()
        // One back pops Selfie and keeps the activity running.
        assertEquals(1, activity.fragmentManager.backStackEntryCount)
        assertFalse(activity.isFinishing)
        // Back with a single screen left finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun toolbarModesReachTheActionBar() {
        val activity = launch().get()
        activity.presenter.changeToolbarMode(ActionBarMode.HIDE)
        // HIDE takes effect at once.
        assertFalse(activity.actionBar!!.isShowing)
        activity.presenter.changeToolbarMode(ActionBarMode.BACK)
        // The bar's showing is polled with waitUntil before the up arrow is checked.
        waitUntil { activity.actionBar!!.isShowing }
        assertTrue(activity.actionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
    }

    @Test
    fun configMetadataArrivesAsExtensions() {
        val presenter = launch(ConfigurationPreset(metadata = mapOf("customerId" to "42"))).get().presenter
        // Each metadata entry becomes one Extension with the same key and value.
        assertEquals(listOf(Extension("customerId", "42")), presenter.setupRepository.extensions)
    }

    @Test
    fun initOnAFlowNotInitialisedClearsTheScreensAndTheFactory() {
        val activity = launch().get()
        val presenter = GetIDFactory.getPresenter(activity)
        // A new instance, so the factory no longer holds the presenter of the launch.
        assertNotSame(activity.presenter, presenter)
        presenter.view = activity
        // init on this presenter, whose flow was never published, empties the back stack and
        // clears the factory again.
        presenter.init(activity)
        assertEquals(0, activity.fragmentManager.backStackEntryCount)
        assertNotSame(presenter, GetIDFactory.getPresenter(activity))
        // Clears the factory so later tests build fresh instances.
        GetIDFactory.onDestroy()
    }

    @Test
    fun stopSendsTheOnStopEvent() {
        // Drives the lifecycle to onStop, which logs an event starting with on-stop under
        // EventsRepository.TAG.
        launch().pause().stop()
        assertTrue(ShadowLog.getLogsForTag(EventsRepository.TAG).any { it.msg.startsWith("on-stop") })
    }

    @Test
    fun activityResultOfRequest111IsHandled() {
        val presenter = launch().get().presenter
        // Only request code 111 is consumed; 112 returns false and goes to the activity's default
        // handling.
        assertTrue(presenter.handleActivityResult(111, Activity.RESULT_OK, null))
        assertFalse(presenter.handleActivityResult(112, Activity.RESULT_OK, null))
    }
}
