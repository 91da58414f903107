/*
 * Handles the locale reply and then loads the countries. A translation dictionary in the reply is
 * installed first. The countries are then requested for the presenter's locale, and their
 * translations are fetched and mapped. Acceptable documents are applied before the flow moves on.
 * It works entirely through the presenter that the TranslationsCallback holds.
 */
package com.sdk.getidlib.presentation.activity

import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.model.entity.localization.LocalizationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class LocalizationCallback(
    private val translationsCallback: TranslationsCallback,
) :
    (LocalizationResponse?) -> Unit {

    override fun invoke(localizationResponse: LocalizationResponse?) {
        localizationResponse?.let {
            if (it.translations != null) {
                // Without translations, the current dictionary is kept.
                Localization.setDictionary(it.translations!!)
            }
        }
        val presenter = translationsCallback.presenter
        // The countries are requested only after the dictionary step, even when the locale reply
        // was null.
        presenter.handleRequest(
            repositoryRequest = { presenter.documentTypeRepository.getCountries(presenter.locale) },
            func = { dataCountry ->
                val countries = dataCountry?.data?.countries
                GlobalScope.launch(Dispatchers.Main) {
                    // The request runs on IO. Parsing and navigation run on Main. A failed request
                    // or a reply without translations leaves the countries as they are.
                    runCatching {
                        val response = withContext(Dispatchers.IO) {
                            presenter.setupRepository.getCountryTranslations(presenter.locale)
                        }
                        // With no body, the countries are left as they are.
                        if (response.body() != null) {
                            // The translated names come from the "translations" object of the
                            // reply body.
                            val jsonObject = JSONObject(response.body()!!.string())
                            val translationsObject = jsonObject.getJSONObject("translations")
                            val countryList = presenter.mapData(translationsObject, countries)
                            // Filtering by acceptable documents runs only when the preset lists
                            // some and the mapping returned countries.
                            if (presenter.config!!.countryDocumentConfig!!.acceptableDocuments!!.isNotEmpty() && countryList.isNotEmpty()) {
                                presenter.setupAcceptableDocuments(countryList)
                            }
                        }
                    }

                    // Runs after runCatching whether the translation step succeeded or failed.
                    presenter.navigateToNextFlowScreen()
                }
            }
        )
    }
}
