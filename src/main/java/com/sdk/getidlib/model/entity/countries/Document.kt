/*
 * One acceptable document, listed per country in CountryDocumentConfig; equality compares all four
 * fields.
 */
package com.sdk.getidlib.model.entity.countries

import java.io.Serializable

data class Document(
    var id: String? = null,
    var composition: String? = null,
    var isSelected: Boolean = false,
    var documentName: String? = null,
) : Serializable
