/*
 * The server's locale list; TranslationsCallback falls back to its first entry.
 */
package com.sdk.getidlib.model.entity.localization

class LocalesResponse(val locales: List<String>?)
