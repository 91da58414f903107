/*
 * Gson target for the supported-documents body; countries stays null when absent.
 */
package com.sdk.getidlib.model.entity.countries

class DataCountry(var countries: List<Country>? = null)
