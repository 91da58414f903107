package com.sdk.getidlib.model.data.repository.form

import com.sdk.getidlib.model.app.form.FormField

class FormRepository {
    /** The fields of each form screen, by title. */
    val formFields = mutableMapOf<String, List<FormField>>()

    fun addFormFields(fields: Map<String, List<FormField>>) {
        formFields.putAll(fields)
    }
}
