package com.sdk.getidlib.app.common.objects

/**
 * The dictionary of the chosen locale: translations by string resource name.
 */
object Localization {
    private var dictionary: Map<String, String> = emptyMap()

    fun setDictionary(dictionary: Map<String, String>) {
        this.dictionary = dictionary
    }

    fun getString(key: String): String? = dictionary[key]
}
