/*
 * Holds whether consent is shown on the form; false until updated.
 */
package com.sdk.getidlib.model.data.repository.consent

class ConsentRepository {
    var isShowingConsentOnForm = false
        private set

    fun onUpdateShowingConsentOnForm(isShowing: Boolean) {
        isShowingConsentOnForm = isShowing
    }
}
