/*
 * How a form field's value is entered; TEXT is FormField's default.
 */
package com.sdk.getidlib.model.app.form

enum class FormValueType {
    TEXT,
    DATE,
    COUNTRY,
    SEX,
    CUSTOM
}
