package com.sdk.getidlib.model.app.form

import java.io.Serializable

/**
 * formFields maps each form screen's title to its fields.
 */
class FormConfig(
    var isNeedToShowConsentOnForm: Boolean = false,
    var formFields: Map<String, List<FormField>> = emptyMap(),
) : Serializable
