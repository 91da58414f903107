/*
 * Drives the verification activity: setData stores the token and URL and fills every missing part
 * of the preset with defaults, init clears leftover state on a relaunch, and onStart pushes the
 * preset into the repositories, builds the ordered list of screens, requests locales and fetches
 * permissions. The order init, setData, onStart is required, because setupConfig reads url,
 * context and config, the last with !!. The locale reply goes to a TranslationsCallback. A
 * LocalizationCallback reads this presenter through that callback and calls mapData and
 * setupAcceptableDocuments with the fetched countries before navigating on. Form fields are
 * classified by title, given default value types, filtered and deduplicated before the form
 * repository gets them. The chosen toolbar mode is stored here and replayed to the view.
 */
package com.sdk.getidlib.presentation.activity

import android.content.Context
import android.content.Intent
import com.sdk.getidlib.R
import com.sdk.getidlib.app.common.objects.Screens
import com.sdk.getidlib.config.ConfigurationPreset
import com.sdk.getidlib.config.FlowScreens
import com.sdk.getidlib.config.GetIDFactory
import com.sdk.getidlib.model.app.document.CountryDocumentConfig
import com.sdk.getidlib.model.app.form.CategoryType
import com.sdk.getidlib.model.app.form.FormConfig
import com.sdk.getidlib.model.app.form.FormField
import com.sdk.getidlib.model.app.form.FormValueType
import com.sdk.getidlib.model.app.navigation.ScreenFlowItem
import com.sdk.getidlib.model.app.selfie.SelfieConfig
import com.sdk.getidlib.model.app.thank_you.ThankYouConfig
import com.sdk.getidlib.model.app.video_recording.VideoRecordingConfig
import com.sdk.getidlib.model.data.cache.local.AppPreferences
import com.sdk.getidlib.model.data.repository.consent.ConsentRepository
import com.sdk.getidlib.model.data.repository.document_type.DocumentTypeRepository
import com.sdk.getidlib.model.data.repository.flow.FlowRepository
import com.sdk.getidlib.model.data.repository.form.FormRepository
import com.sdk.getidlib.model.data.repository.liveness.LivenessRepository
import com.sdk.getidlib.model.data.repository.photo.PhotoRepository
import com.sdk.getidlib.model.data.repository.setup.SetupRepository
import com.sdk.getidlib.model.data.repository.thank_you.ThankYouRepository
import com.sdk.getidlib.model.data.repository.video_recording.VideoRecordingRepository
import com.sdk.getidlib.model.entity.base.DataResponse
import com.sdk.getidlib.model.entity.countries.Country
import com.sdk.getidlib.model.entity.countries.DataCountry
import com.sdk.getidlib.model.entity.countries.Document
import com.sdk.getidlib.model.entity.ea.Extension
import com.sdk.getidlib.presentation.global.BasePresenterImpl
import com.sdk.getidlib.ui.common.ActionBarMode
import org.json.JSONObject
import java.util.Locale

class GetIdPresenter(
    internal val setupRepository: SetupRepository,
    private val consentRepository: ConsentRepository,
    override val flowRepository: FlowRepository,
    private val livenessRepository: LivenessRepository,
    private val photoRepository: PhotoRepository,
    private val videoRecordingRepository: VideoRecordingRepository,
    private val formRepository: FormRepository,
    internal val documentTypeRepository: DocumentTypeRepository,
    private val thankYouRepository: ThankYouRepository,
    private val appPreferences: AppPreferences,
) : BasePresenterImpl<GetIdContract.View>(),
    GetIdContract.Presenter {

    /**
     * Used by init and checkRelaunchApp, so it has to be set before init is called.
     */
    override lateinit var view: GetIdContract.View
    override var flowScreen: String? = null
    override var formTitleScreen: String? = null
    override var eventScreenName: String? = null
    /**
     * Assigned in init. setupThankYouConfig reads it during onStart, so init must run first.
     */
    lateinit var context: Context

    /**
     * Never assigned here. setupConfig forwards it only when isInitialized reports it set, so an
     * unset key is skipped rather than throwing.
     */
    private lateinit var apiKey: String
    /**
     * Set by setData. setupConfig reads it unguarded, so onStart before setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var url: String
    /**
     * Set by checkConfig after it has filled in the defaults. Most readers use !!, so it must be
     * non-null once setData has run.
     */
    internal var config: ConfigurationPreset? = null
    /**
     * Stays null until changeToolbarMode is called. While it is null, changeMode leaves the
     * toolbar as it is.
     */
    private var barMode: ActionBarMode? = null
    private var isContentUnderToolbar: Boolean = false
    /**
     * Starts as the device language tag. setData replaces it with the first requested locale. The
     * country and country-translation requests are made for this value.
     */
    internal var locale: String = Locale.getDefault().toLanguageTag()

    /**
     * On init view
     */
    override fun onStart() {
        // The preset goes into the repositories before initScreens builds the flow from the same
        // preset. The permissions request comes last.
        setupConfig()
        setDesignColorSchema()
        initScreens()
        getTranslations()
        // On a successful reply this stores the session and trace ids and the video permissions.
        // Liveness servers come from sdkConfiguration when it lists any, and from
        // sdkPermissions.livenessParams otherwise.
        handleRequest(
            repositoryRequest = setupRepository::getPermissions,
            func = {
                it?.let {
                    setupRepository.setIds(it.sessionId, it.traceId)
                    photoRepository.setVideoPermission(it.sdkPermissions.videoRecording)
                    photoRepository.setVideoDurationPermission(it.sdkPermissions.maxVideoDuration)

                    it.sdkConfiguration?.let {
                        it.liveness?.let {
                            if (!it.servers.isNullOrEmpty()) {
                                livenessRepository.setLivenessServers(it.servers)
                                // The liveness JWT is stored only when it is non-empty, so an
                                // empty value leaves any stored JWT in place.
                                if(!it.jwt.isNullOrEmpty()) appPreferences.setLivenessJwt(it.jwt)
                                // Returns early so the livenessParams fallback below does not
                                // overwrite the servers just set from sdkConfiguration.
                                return@handleRequest
                            }
                        }
                    }
                    // Reached only when sdkConfiguration, its liveness part or its server list is
                    // missing or empty.
                    it.sdkPermissions.livenessParams?.let { lp ->
                        livenessRepository.setLivenessServers(lp.servers)
                    }
                }
            }
        )
    }

    private fun getTranslations() {
        // The locale reply is handled by a TranslationsCallback built around this presenter.
        handleRequest(
            repositoryRequest = setupRepository::getLocales,
            func = TranslationsCallback(this)
        )
    }

    /**
     * Each key containing "x_countries_" is read as one translated name. The name goes to the
     * first country whose alpha3 occurs in the key. For example, key "x_countries_FRA" names the
     * country with alpha3 "FRA". Every translated name, matched or not, goes into a set that is
     * stored in preferences. The input countries are changed in place. When countries is null, an
     * empty list is returned.
     */
    internal fun mapData(mainObject: JSONObject, countries: List<Country>?): List<Country> {
        val translatedCountriesNames: MutableSet<String> = mutableSetOf()
        mainObject.keys().forEach {
            if (it.contains("x_countries_")) {
                val translatedCountryName = mainObject.get(it).toString()

                countries?.firstOrNull { c -> c.alpha3?.let { code -> it.contains(code) } == true }
                    ?.let { c -> c.translatedName = translatedCountryName }

                // The set keeps only one copy of identical translated names.
                translatedCountriesNames.add(translatedCountryName)
            }
        }
        appPreferences.setCountries(translatedCountriesNames)
        return countries ?: listOf()
    }

    override fun onStop() {
        // The event is sent before the base class stops.
        eventsRepository.sendCommonEvent("on-stop")
        super.onStop()
    }

    /**
     * Initialization getting id
     */
    override fun init(context: Context) {
        // Runs before the context is stored and before view.init. On a relaunch it clears the
        // fragments and the factory state first.
        checkRelaunchApp()
        this.context = context
        view.init()
    }

    /**
     * Setting configuration parameters and token
     */
    override fun setData(
        config: ConfigurationPreset?,
        token: String,
        url: String,
        locales: ArrayList<String>?,
    ) {
        // The JWT is stored before the preset is checked. A null config then throws at the !! on
        // the next lines.
        appPreferences.setJwt(token)
        this.url = url
        checkConfig(config!!)
        // Only the first requested locale is used. A null or empty list falls back to the device
        // language tag.
        locale = if (locales.isNullOrEmpty()) Locale.getDefault().toLanguageTag() else locales[0]
    }

    /**
     * Replaces every null part of the preset with its default, so the later !! reads of
     * formConfig, selfieConfig, videoRecordingConfig, countryDocumentConfig and thankYouConfig
     * succeed. It changes the passed preset in place.
     */
    private fun checkConfig(config: ConfigurationPreset) {
        if (config.formConfig == null) {
            config.formConfig = FormConfig()
        }
        if (config.selfieConfig == null) {
            config.selfieConfig = SelfieConfig()
        }
        if (config.videoRecordingConfig == null) {
            config.videoRecordingConfig = VideoRecordingConfig()
        }
        if (config.countryDocumentConfig == null) {
            config.countryDocumentConfig = CountryDocumentConfig()
        }
        if (config.thankYouConfig == null) {
            config.thankYouConfig = ThankYouConfig()
        }
        // With no flow items configured, the default order is consent, selfie, document, form,
        // liveness, thanks.
        if (config.flowItems.isNullOrEmpty()) {
            config.flowItems = listOf(
                FlowScreens.SCREEN_CONSENT,
                FlowScreens.SCREEN_SELFIE,
                FlowScreens.SCREEN_DOCUMENT,
                FlowScreens.SCREEN_FORM,
                FlowScreens.SCREEN_LIVENESS,
                FlowScreens.SCREEN_THANKS
            )
        }
        this.config = config

        // Verification types are forwarded only when the list is non-empty. Otherwise the
        // repository keeps whatever it had.
        if (!config.verificationTypes.isNullOrEmpty()) {
            setupRepository.setVerificationTypes(config.verificationTypes!!)
        }
    }

    override fun backPressed(countOfFragments: Int) {
        // With one fragment left, back leaves the flow. With more, it goes one screen back.
        if (countOfFragments == 1) {
            exit()
        } else {
            back()
        }
    }

    /**
     * Request code 111 is claimed by returning true. Its result code and data are not read. Every
     * other code returns false.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val authRequestCode = 111
        return when (requestCode) {
            authRequestCode -> {
                true
            }
            else -> false
        }
    }

    /**
     * Reapplies the stored barMode. It does nothing until changeToolbarMode has set one.
     */
    override fun setFirstActionBarMode() {
        changeMode()
    }

    override fun changeToolbarMode(toolbarMode: ActionBarMode) {
        barMode = toolbarMode
        isContentUnderToolbar = true
        changeMode()
    }

    override fun onClickActionMenu() = view.onClickActionMenu()

    /**
     * Extensions come from config.metadata, so this needs setData to have run.
     */
    override fun addMetadata(version: String?, locale: Locale?, deviceId: String?) {
        setupRepository.addMetadata(version, locale, deviceId)

        setExtensions()
    }

    /**
     * Needs url set and a preset already passed through checkConfig. A missing sub-config would
     * throw at its !!.
     */
    private fun setupConfig() {
        if (::apiKey.isInitialized) setupRepository.setApiKey(apiKey)
        setupRepository.setBaseUrl(url)
        setupRepository.setupDesign(config!!.design)

        photoRepository.configSelfieParams(config!!.selfieConfig!!)

        videoRecordingRepository.configVideoRecordingParams(config!!.videoRecordingConfig!!)

        documentTypeRepository.configCountryDocument(config!!.countryDocumentConfig!!)
        documentTypeRepository.saveAllowDocumentPhotosFromGallery(config!!.countryDocumentConfig!!.allowDocumentPhotosFromGallery!!)

        setupThankYouConfig()

        setupFormConfig()
    }

    /**
     * Empty title, details and button texts are replaced with string resources. The ThankYouConfig
     * inside the preset is changed before the repository gets it.
     */
    private fun setupThankYouConfig() {
        val thankYouConfig = config!!.thankYouConfig!!

        if (thankYouConfig.title.isEmpty()) {
            thankYouConfig.title = context.getString(R.string.thank_you)
        }
        if (thankYouConfig.detailsText.isEmpty()) {
            thankYouConfig.detailsText = context.getString(R.string.verification_results)
        }
        if (thankYouConfig.buttonTitle.isEmpty()) {
            thankYouConfig.buttonTitle = context.getString(R.string.done)
        }

        thankYouRepository.configThankYouState(thankYouConfig)
    }

    /**
     * toMutableMap copies only the map. The field objects that setCategory and setValueType change
     * are shared with config.formConfig.formFields, which initScreens reads later without the
     * filtering. Each title's list is replaced in the copy only.
     */
    private fun setupFormConfig(): FormConfig {

        val formConfigState = config!!.formConfig!!

        consentRepository.onUpdateShowingConsentOnForm(formConfigState.isNeedToShowConsentOnForm)

        val formFields = formConfigState.formFields
        val filteredFormFields = formFields.toMutableMap()

        filteredFormFields.forEach { (title, fields) ->
            fields.forEach { field ->
                setCategory(field)
                setValueType(field)
            }
            // Drops CUSTOM fields that have no custom values. A field typed CUSTOM with an empty
            // customValues list never reaches the repository.
            val validFields = fields.filter { !(it.valueType == FormValueType.CUSTOM && it.customValues.isEmpty()) }
            //if the name field is repeated, then use only the first one (in the check we will ignore the case)
            val distinctFields = validFields.distinctBy { it.name!!.lowercase(Locale.getDefault()) }
            filteredFormFields[title] = ArrayList(distinctFields)
        }
        // An empty form map is not sent, so the repository keeps its previous fields.
        if (filteredFormFields.isNotEmpty()) {
            formRepository.addFormFields(filteredFormFields)
        }

        return formConfigState
    }

    /**
     * With a non-empty entry under the key listOf("default"), every country gets that document
     * list and all countries are kept. Otherwise only countries whose countryCode appears in some
     * key are kept, in key order. In both cases, each country named under a key then gets exactly
     * that key's documents. For example, default with one document plus a key with two codes gives
     * every country the default document, and those two countries only their own. When
     * acceptableDocuments is null, nothing is sent.
     */
    internal fun setupAcceptableDocuments(countries: List<Country>?) {
        val acceptableDocuments = config!!.countryDocumentConfig!!.acceptableDocuments
        var countryList: MutableList<Country> = mutableListOf()
        if (acceptableDocuments != null) {
            val defaultDocumentsList = acceptableDocuments[listOf("default")]

            if (!defaultDocumentsList.isNullOrEmpty()) {
                // Needs non-null countries, and non-null documents on each country. The country
                // objects are changed in place.
                countries!!.forEach { country ->
                    country.documents!!.clear()
                    defaultDocumentsList.forEach { document ->
                        country.documents!!.add(
                            Document(
                                null,
                                document.composition,
                                false,
                                document.documentName
                            )
                        )
                    }
                }

                countryList = countries.toMutableList()
            } else {
                acceptableDocuments.forEach { (countryCodesList, _) ->
                    countryCodesList.forEach { countryCode ->
                        countries?.firstOrNull { it.countryCode == countryCode }?.let {
                            countryList.add(it)
                        }
                    }
                }
            }

            // This pass runs after the default pass, so a country-specific entry replaces the
            // default documents. A country listed under two keys ends with the later key's
            // documents, because each pass clears the list first.
            acceptableDocuments.forEach { (countryCodesList, documentsList) ->
                countryCodesList.forEach { countryCode ->
                    countryList.firstOrNull { country -> country.countryCode == countryCode }
                        ?.let { countryToUpdate ->
                            countryToUpdate.documents!!.clear()
                            documentsList.forEach { document ->
                                countryToUpdate.documents!!.add(
                                    Document(
                                        null,
                                        document.composition,
                                        false,
                                        document.documentName
                                    )
                                )
                            }
                        }
                }
            }

            // The filtered list is wrapped as a DataResponse so the repository handles it the same
            // way as a fetched country reply.
            val dataCountry = DataCountry()
            dataCountry.countries = countryList.toList()
            // Sends the locale that the countries were fetched and translated for.
            documentTypeRepository.handleCountries(
                DataResponse(dataCountry),
                locale
            )
        }
    }

    /**
     * The title is lowercased and compared with the localized string resource and then with
     * English aliases. The first match wins, and anything else becomes CUSTOM. For example, "Given
     * Names" becomes "given names", which gives FIRST_NAME. Nationality is matched by aliases
     * only. A null title throws.
     */
    private fun setCategory(formField: FormField) {
        val fieldTitle = formField.title!!.lowercase(Locale.getDefault())
        when {

            fieldTitle == getStringRes(R.string.first_name)!!.lowercase(Locale.getDefault()) || fieldTitle == "first name" || fieldTitle == "name" || fieldTitle == "given names" -> {
                formField.category = CategoryType.FIRST_NAME
            }

            fieldTitle == getStringRes(R.string.last_name)!!.lowercase(Locale.getDefault()) || fieldTitle == "last name" || fieldTitle == "surname" || fieldTitle == "family name" || fieldTitle == "second name" -> {
                formField.category = CategoryType.LAST_NAME
            }

            fieldTitle == getStringRes(R.string.email)!!.lowercase(Locale.getDefault()) || fieldTitle == "email" || fieldTitle == "e-mail" -> {
                formField.category = CategoryType.EMAIL
            }

            fieldTitle == getStringRes(R.string.date_of_birth)!!.lowercase(Locale.getDefault()) || fieldTitle == "date of birth" || fieldTitle == "birth date" || fieldTitle == "birthdate" || fieldTitle == "dob" -> {
                formField.category = CategoryType.DATE_OF_BIRTH
            }
            fieldTitle == getStringRes(R.string.address)!!.lowercase(Locale.getDefault()) || fieldTitle == "address" || fieldTitle == "home address" || fieldTitle == "delivery address" -> {
                formField.category = CategoryType.ADDRESS
            }

            fieldTitle == getStringRes(R.string.birth_place)!!.lowercase(Locale.getDefault()) || fieldTitle == "birth place" || fieldTitle == "place of birth" -> {
                formField.category = CategoryType.BIRTH_PLACE
            }

            fieldTitle == "nationality" || fieldTitle == "citizenship" -> {
                formField.category = CategoryType.NATIONALITY
            }

            fieldTitle == getStringRes(R.string.personal_number)!!.lowercase(Locale.getDefault()) || fieldTitle == "personal number" || fieldTitle == "personal code" -> {
                formField.category = CategoryType.PERSONAL_NUMBER
            }

            fieldTitle == getStringRes(R.string.sex)!!.lowercase(Locale.getDefault()) || fieldTitle == "sex" || fieldTitle == "gender" -> {
                formField.category = CategoryType.SEX
            }

            else -> formField.category = CategoryType.CUSTOM
        }
    }

    /**
     * Sets a default type only for fields with no custom values and a type other than CUSTOM. For
     * example, "dob" gives DATE_OF_BIRTH and then DATE. CUSTOM category leaves the configured type
     * unchanged.
     */
    private fun setValueType(formField: FormField) {
        if (formField.customValues.isEmpty() && formField.valueType != FormValueType.CUSTOM) {
            when (formField.category) {
                CategoryType.FIRST_NAME -> formField.valueType = FormValueType.TEXT
                CategoryType.LAST_NAME -> formField.valueType = FormValueType.TEXT
                CategoryType.DATE_OF_BIRTH -> formField.valueType = FormValueType.DATE
                CategoryType.ADDRESS -> formField.valueType = FormValueType.TEXT
                CategoryType.BIRTH_PLACE -> formField.valueType = FormValueType.COUNTRY
                CategoryType.NATIONALITY -> formField.valueType = FormValueType.COUNTRY
                CategoryType.SEX -> formField.valueType = FormValueType.SEX
                CategoryType.PERSONAL_NUMBER -> {
                    formField.valueType = FormValueType.TEXT
                }
                CategoryType.EMAIL -> formField.valueType = FormValueType.TEXT
                else -> {}
            }
        }
    }

    /**
     * Expands each flow item, in order, into screen entries. The form item gives one entry per
     * title and is checked against the unfiltered formFields. The list is then pruned according to
     * the document and selfie settings before it is stored.
     */
    private fun initScreens() {
        var screenFlowList = ArrayList<ScreenFlowItem>()
        config?.flowItems?.run {
            forEach { screen ->
                val formFields = config!!.formConfig!!.formFields
                if (screen == FlowScreens.SCREEN_FORM) {
                    // one form screen per title, skipping titles whose fields are all hidden
                    formFields.forEach { (title, fields) ->
                        if (fields.all { it.isHidden }) return@forEach
                        screenFlowList.addAll(getScreenFlowItemList(screen, title))
                    }
                    return@forEach
                }
                screenFlowList.addAll(getScreenFlowItemList(screen))
            }
        }

        config!!.run {
            // When SCREEN_FORM is absent, indexOf returns -1, and no document index is below that.
            // So MRZ is required only when both screens are present and the document screen comes
            // first.
            flowItems?.run {
                // MRZ is required when documents come before the form.
                if (FlowScreens.SCREEN_DOCUMENT in this && indexOf(FlowScreens.SCREEN_DOCUMENT) < indexOf(FlowScreens.SCREEN_FORM)) {
                    documentTypeRepository.setMrzRequired(true)
                }
            }

            // The document screens are rearranged only when the interactive document step is on.
            val interactiveDocumentStep = countryDocumentConfig!!.interactiveDocumentStep!!

            if (interactiveDocumentStep) {
                val pickImageItem =
                    ScreenFlowItem(Screens.PickDocumentImage.screenKey, true)
                // This is -1 when no document step is in the flow. The pick-image screen is then
                // not added.
                val chooseDocumentIndex =
                    screenFlowList.indexOfFirst { it.name == Screens.ChooseDocumentType.screenKey }

                // Inserting at that index moves ChooseDocumentType one place later, where the
                // filter below removes it.
                if (countryDocumentConfig!!.allowDocumentPhotosFromGallery!! && chooseDocumentIndex != -1) {
                    // Puts the pick-image screen where ChooseDocumentType was.
                    screenFlowList.add(chooseDocumentIndex, pickImageItem)
                }
                // ChooseDocumentType is removed even when gallery photos are not allowed. In that
                // case the document step starts at FrontGuideline.
                screenFlowList =
                    ArrayList(screenFlowList.filter { it.name != Screens.ChooseDocumentType.screenKey })

                if (!countryDocumentConfig!!.isShowGuideline!!)
                    screenFlowList =
                        ArrayList(screenFlowList.filter { it.name != Screens.FrontGuideline.screenKey })
            }

            // The selfie guideline is removed whatever the document settings are.
            if (!photoRepository.isShowGuideline) {
                screenFlowList =
                    ArrayList(screenFlowList.filter { it.name != Screens.SelfieGuideline.screenKey })
            }
        }
        // The repository gets the finished list only once, after all pruning.
        flowRepository.onUpdateFlows(screenFlowList)
    }

    private fun checkRelaunchApp() {
        // A flow that is not yet initialized counts as a relaunch. Fragments and factory state are
        // then cleared.
        val wasRelaunched = !flowRepository.isInitFlow
        if (wasRelaunched) {
            view.clearFragmentManager()
            GetIDFactory.onDestroy()
        }
    }

    private fun getScreenFlowItemList(
        screen: FlowScreens,
        title: String? = null,
    ): ArrayList<ScreenFlowItem> {
        // Each flow item maps to a fixed set of screen keys. The document item gives three
        // screens, and the selfie and video items give two each. title is used only for the form
        // screen.
        return when (screen) {
            FlowScreens.SCREEN_CONSENT -> arrayListOf(
                ScreenFlowItem(
                    Screens.Consent.screenKey, true
                )
            )
            FlowScreens.SCREEN_LIVENESS -> arrayListOf(
                ScreenFlowItem(
                    Screens.LivenessCheck.screenKey, true
                )
            )
            FlowScreens.SCREEN_DOCUMENT -> arrayListOf(
                ScreenFlowItem(Screens.ChooseDocumentType.screenKey, true),
                ScreenFlowItem(Screens.FrontGuideline.screenKey, true),
                ScreenFlowItem(Screens.FrontPhotoDocument.screenKey, true)
            )
            FlowScreens.SCREEN_SELFIE -> arrayListOf(
                ScreenFlowItem(Screens.SelfieGuideline.screenKey, true, true),
                ScreenFlowItem(Screens.Selfie.screenKey, true, true)
            )
            FlowScreens.SCREEN_VIDEO_RECORDING -> arrayListOf(
                ScreenFlowItem(Screens.VideoRecording.screenKey, true, true),
                ScreenFlowItem(Screens.VideoRecordingPreview.screenKey, true, true)
            )
            FlowScreens.SCREEN_FORM -> arrayListOf(
                ScreenFlowItem(
                    Screens.Form.screenKey, true,
                    true, title
                )
            )
            FlowScreens.SCREEN_THANKS -> arrayListOf(
                ScreenFlowItem(
                    Screens.ThankYou.screenKey, true
                )
            )
        }
    }

    private fun changeMode() {
        when (barMode) {
            ActionBarMode.HIDE -> view.hideToolbarMode()
            ActionBarMode.BACK -> view.backToolbarMode()
            ActionBarMode.PLUS -> view.plusToolbarMode()
            ActionBarMode.DONE -> view.doneToolbarMode()
            else -> {}
        }
    }

    /**
     * Each metadata entry becomes one Extension with the same key and value. Null metadata sends
     * nothing, and an empty map sends an empty list.
     */
    private fun setExtensions() {
        val metadata = config!!.metadata

        if (metadata != null) {
            val extensionsList = mutableListOf<Extension>()
            metadata.forEach { (k, v) ->
                extensionsList.add(Extension(k, v))
            }
            setupRepository.addExtensions(extensionsList)
        }
    }
}
