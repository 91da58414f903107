/*
 * A translation map, null when the body carries none.
 */
package com.sdk.getidlib.model.entity.localization

class LocalizationResponse(val translations: Map<String, String>?)
