/*
 * Persists the session JWTs and a set of country names in app-private SharedPreferences, under the
 * fixed keys of the companion.
 */
package com.sdk.getidlib.model.data.cache.local

import android.content.Context

class AppPreferences(context: Context) {
    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so getJwt
     * sees the new token straight away.
     */
    fun setJwt(jwt: String) = preferences.edit().putString(JWT, jwt).apply()

    fun getJwt(): String? = preferences.getString(JWT, null)

    fun setLivenessJwt(jwt: String) = preferences.edit().putString(LIVENESS_JWT, jwt).apply()

    fun setCountries(countries: Set<String>) = preferences.edit().putStringSet(COUNTRIES, countries).apply()

    companion object {
        const val NAME = "getid_preferences"
        const val JWT = "jwt"
        const val LIVENESS_JWT = "liveness_jwt"
        const val COUNTRIES = "countries"
    }
}
