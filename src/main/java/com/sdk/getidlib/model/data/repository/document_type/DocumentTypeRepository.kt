/*
 * Keeps the document-step settings and the supported countries. getCountries fetches and parses
 * the country list on the caller's coroutine, and handleCountries then stores that list together
 * with the locale it was asked for, so the two run in that order. Every property is writable only
 * through its own setter method.
 */
package com.sdk.getidlib.model.data.repository.document_type

import com.google.gson.Gson
import com.sdk.getidlib.model.app.document.CountryDocumentConfig
import com.sdk.getidlib.model.data.repository.setup.SetupRepository
import com.sdk.getidlib.model.entity.base.DataResponse
import com.sdk.getidlib.model.entity.countries.Country
import com.sdk.getidlib.model.entity.countries.DataCountry

class DocumentTypeRepository(private val setupRepository: SetupRepository) {
    var countryDocumentConfig: CountryDocumentConfig? = null
        private set
    var isAllowDocumentPhotosFromGallery = false
        private set
    var isMrzRequired = false
        private set
    /** The countries of the document step, with the locale their names are in. */
    var countries: List<Country> = emptyList()
        private set
    var countriesLocale: String? = null
        private set

    fun configCountryDocument(config: CountryDocumentConfig) {
        countryDocumentConfig = config
    }

    fun saveAllowDocumentPhotosFromGallery(allow: Boolean) {
        isAllowDocumentPhotosFromGallery = allow
    }

    fun setMrzRequired(required: Boolean) {
        isMrzRequired = required
    }

    /**
     * The supported documents. A country's code is its alpha3.
     */
    suspend fun getCountries(locale: String): DataResponse<DataCountry>? {
        val response = setupRepository.appService.getSupportedDocuments()
        if (!response.isSuccessful) return null
        // Gson parses the raw body text, so a null body or invalid JSON throws to the caller
        // instead of returning null.
        val dataCountry = Gson().fromJson(response.body()!!.string(), DataCountry::class.java)
        // A missing list is skipped, so a body of {} yields a DataCountry with no countries.
        dataCountry.countries?.forEach { it.countryCode = it.alpha3 }
        return DataResponse(dataCountry)
    }

    fun handleCountries(response: DataResponse<DataCountry>, locale: String) {
        // A response without data or without countries leaves an empty list, never null.
        countries = response.data?.countries.orEmpty()
        countriesLocale = locale
    }
}
