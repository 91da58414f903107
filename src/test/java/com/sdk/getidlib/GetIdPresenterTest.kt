/*
 * Launches GetIdActivity with different ConfigurationPreset values against the local verification
 * server and checks what the presenter and the GetIDFactory repositories hold once the first
 * screen is up. Each check starts a fresh activity through launch, so no activity is shared
 * between tests. Repositories are read only after launch has returned. The cases cover defaults
 * added to the preset, categorization of form fields, how document settings shape the flow, when
 * MRZ is required, and how a default document list spreads over countries.
 */
package com.sdk.getidlib

import android.graphics.drawable.ColorDrawable
import android.view.View
import com.sdk.getidlib.config.ConfigurationPreset
import com.sdk.getidlib.config.DesignConfig
import com.sdk.getidlib.config.FlowScreens.SCREEN_CONSENT
import com.sdk.getidlib.config.FlowScreens.SCREEN_DOCUMENT
import com.sdk.getidlib.config.FlowScreens.SCREEN_FORM
import com.sdk.getidlib.config.FlowScreens.SCREEN_SELFIE
import com.sdk.getidlib.config.GetIDFactory
import com.sdk.getidlib.model.app.document.CountryDocumentConfig
import com.sdk.getidlib.model.app.form.CategoryType
import com.sdk.getidlib.model.app.form.FormConfig
import com.sdk.getidlib.model.app.form.FormField
import com.sdk.getidlib.model.app.form.FormValueType
import com.sdk.getidlib.model.app.selfie.SelfieConfig
import com.sdk.getidlib.model.app.thank_you.ThankYouConfig
import com.sdk.getidlib.model.entity.countries.Document
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetIdPresenterTest {
    /**
     * Every call builds a new server and activity, so two calls in one test give two separate
     * sessions.
     */
    private fun presenter(config: ConfigurationPreset) = launch(config).get().presenter

    /**
     * Reduces each flow step to its name, so a whole flow compares as a list of strings.
     */
    private fun flow(config: ConfigurationPreset) = presenter(config).flowRepository.flows.map { it.name }

    @Test
    fun configurationGetsDefaultsAndLocalizedThankYouTexts() {
        // Fetched before launch and read after it, so the test expects launch to fill in this
        // repository's config.
        val thankYou = GetIDFactory.thankYouRepository
        val config = ConfigurationPreset(
            thankYouConfig = ThankYouConfig(title = "All set"),
            design = DesignConfig(0xFF0000FF.toInt(), 0xFFFFFFFF.toInt())
        )
        val activity = launch(config).get()
        // Only the title was passed, so detailsText and buttonTitle are expected to come from
        // defaults even though no locales were given.
        assertEquals(listOf("All set", "You will receive the verification results soon.", "Done"),
            thankYou.config!!.run { listOf(title, detailsText, buttonTitle) })
        // The preset was built without a countryDocumentConfig, yet it is expected to hold one
        // afterwards with interactiveDocumentStep off.
        assertEquals(false, config.countryDocumentConfig!!.interactiveDocumentStep)
        // The container background is expected to take the second DesignConfig color, 0xFFFFFFFF,
        // not the first.
        assertEquals(0xFFFFFFFF.toInt(), (activity.findViewById<View>(R.id.container).background as ColorDrawable).color)
    }

    @Test
    fun formFieldsGetCategoriesAndUnusableOnesAreDropped() {
        val forms = GetIDFactory.formRepository
        val email = FormField("mail", "Email")
        val firstName = FormField("first", "First name")
        val birthDate = FormField("dob", "DOB")
        val pet = FormField("pet", "Pet", FormValueType.CUSTOM)
        // Same key as firstName apart from case; the last assertion expects it to be dropped.
        val repeated = FormField("FIRST", "Given names")
        // The Hidden category holds nothing but a hidden field.
        val config = ConfigurationPreset(
            flowItems = listOf(SCREEN_FORM),
            formConfig = FormConfig(formFields = mapOf(
                "Person" to listOf(email, firstName, birthDate, pet, repeated),
                "Hidden" to listOf(FormField("h", "H", isHidden = true)),
            ))
        )
        // Hidden is expected to drop out of the flow, since its only field is hidden; Person
        // becomes a step titled with its map key.
        assertEquals(listOf("Person"), presenter(config).flowRepository.flows.map { it.title })
        // Categories are written onto the FormField objects that were passed in: mail becomes
        // EMAIL, first becomes FIRST_NAME, dob becomes DATE_OF_BIRTH, and pet, typed CUSTOM,
        // becomes CUSTOM.
        assertEquals(listOf(CategoryType.EMAIL, CategoryType.FIRST_NAME, CategoryType.DATE_OF_BIRTH, CategoryType.CUSTOM),
            listOf(email, firstName, birthDate, pet).map { it.category })
        // The dob field is also expected to get the DATE value type, though none was passed.
        assertEquals(FormValueType.DATE, birthDate.valueType)
        // Only three fields are kept: pet is categorized but dropped, and so is the case variant
        // of first.
        assertEquals(listOf(email, firstName, birthDate), forms.formFields["Person"])
    }

    @Test
    fun interactiveDocumentStepAndGuidelinesShapeTheFlow() {
        // Every variant turns interactiveDocumentStep on; only the gallery and guideline flags
        // change.
        fun documents(gallery: Boolean, guideline: Boolean) = CountryDocumentConfig(
            allowDocumentPhotosFromGallery = gallery, interactiveDocumentStep = true, isShowGuideline = guideline
        )
        // With gallery on and guideline off, PickDocumentImage comes before the front photo and no
        // FrontGuideline appears. SelfieConfig(false) still leaves Selfie as the first step.
        assertEquals(listOf("Selfie", "PickDocumentImage", "FrontPhotoDocument"), flow(ConfigurationPreset(
            listOf(SCREEN_SELFIE, SCREEN_DOCUMENT), selfieConfig = SelfieConfig(false), countryDocumentConfig = documents(true, false)
        )))
        // With gallery off and guideline on, FrontGuideline comes ahead of the front photo and no
        // picker appears.
        assertEquals(listOf("FrontGuideline", "FrontPhotoDocument"),
            flow(ConfigurationPreset(listOf(SCREEN_DOCUMENT), countryDocumentConfig = documents(false, true))))
        // Without SCREEN_DOCUMENT in the flow, the document settings add no steps.
        assertEquals(listOf("Consent"), flow(ConfigurationPreset(listOf(SCREEN_CONSENT), countryDocumentConfig = documents(true, true))))
    }

    @Test
    fun mrzIsRequiredOnlyWhenTheDocumentStepComesBeforeTheForm() {
        // Each flow starts with SCREEN_CONSENT, so only the order of document and form differs
        // between cases.
        fun mrz(vararg flow: com.sdk.getidlib.config.FlowScreens) =
            presenter(ConfigurationPreset(listOf(SCREEN_CONSENT, *flow))).documentTypeRepository.isMrzRequired
        assertTrue(mrz(SCREEN_DOCUMENT, SCREEN_FORM))
        // Form first, or no document step at all: MRZ is not required.
        assertFalse(mrz(SCREEN_FORM, SCREEN_DOCUMENT))
        assertFalse(mrz(SCREEN_FORM))
    }

    @Test
    fun defaultDocumentsGoToEveryCountryAndAnEntryOverridesThem() {
        val passport = Document(composition = "single", documentName = "passport")
        val idCard = Document(composition = "double", documentName = "id-card")
        // The key "default" applies to all countries, while the AUT entry replaces it for that
        // country.
        val config = ConfigurationPreset(countryDocumentConfig = CountryDocumentConfig(
            acceptableDocuments = mapOf(listOf("default") to listOf(idCard), listOf("AUT") to listOf(passport))
        ))
        // DEU, AUT and FRA are the countries the server's supported-documents data yields; only
        // AUT gets the passport.
        assertEquals(
            mapOf("DEU" to listOf(idCard), "AUT" to listOf(passport), "FRA" to listOf(idCard)),
            presenter(config).documentTypeRepository.countries.associate { it.countryCode to it.documents }
        )
    }
}
