/*
 * One key-value pair; each config metadata entry becomes one, compared by value.
 */
package com.sdk.getidlib.model.entity.ea

data class Extension(val key: String, val value: String)
