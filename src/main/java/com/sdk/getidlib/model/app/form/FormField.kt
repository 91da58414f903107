package com.sdk.getidlib.model.app.form

import java.io.Serializable

/**
 * category is set from title by GetIdPresenter. A CUSTOM valueType offers customValues.
 */
data class FormField(
    var name: String? = null,
    var title: String? = null,
    var valueType: FormValueType = FormValueType.TEXT,
    var customValues: List<String> = emptyList(),
    var isHidden: Boolean = false,
    var category: CategoryType? = null,
) : Serializable
