/*
 * Gson maps name, alpha3 and documents by their JSON keys. countryCode and translatedName lack
 * @Expose, so Gson skips them when it is set to require @Expose.
 */
package com.sdk.getidlib.model.entity.countries

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("name")
    @Expose
    var name: String? = null,
    @SerializedName("alpha3")
    @Expose
    var alpha3: String? = null,
    var countryCode: String? = null,
    var translatedName: String? = null,
    @SerializedName("documents")
    @Expose
    var documents: MutableList<Document>? = null
)
