package com.sdk.getidlib.model.app.document

import com.sdk.getidlib.model.entity.countries.Document
import java.io.Serializable

/**
 * acceptableDocuments maps lists of alpha3 country codes, or ["default"], to the documents
 * accepted there.
 */
class CountryDocumentConfig(
    var allowDocumentPhotosFromGallery: Boolean? = false,
    var interactiveDocumentStep: Boolean? = false,
    var isShowGuideline: Boolean? = true,
    var acceptableDocuments: Map<List<String>, List<Document>>? = emptyMap(),
) : Serializable
