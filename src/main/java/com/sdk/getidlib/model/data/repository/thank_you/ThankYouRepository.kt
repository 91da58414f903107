/*
 * Keeps the thank-you texts given by the host app; null until configThankYouState runs.
 */
package com.sdk.getidlib.model.data.repository.thank_you

import com.sdk.getidlib.model.app.thank_you.ThankYouConfig

class ThankYouRepository {
    var config: ThankYouConfig? = null
        private set

    fun configThankYouState(config: ThankYouConfig) {
        this.config = config
    }
}
