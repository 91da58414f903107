package com.sdk.getidlib.model.app.thank_you

import java.io.Serializable

/**
 * An empty text is replaced by its localized default.
 */
class ThankYouConfig(
    var title: String = "",
    var detailsText: String = "",
    var buttonTitle: String = "",
) : Serializable
