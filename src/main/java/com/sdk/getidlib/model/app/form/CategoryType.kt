/*
 * Kinds of form field, held in FormField.category and null there until set.
 */
package com.sdk.getidlib.model.app.form

enum class CategoryType {
    FIRST_NAME,
    LAST_NAME,
    EMAIL,
    DATE_OF_BIRTH,
    ADDRESS,
    BIRTH_PLACE,
    NATIONALITY,
    PERSONAL_NUMBER,
    SEX,
    CUSTOM
}
