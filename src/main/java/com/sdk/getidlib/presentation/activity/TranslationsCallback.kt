package com.sdk.getidlib.presentation.activity

import com.sdk.getidlib.model.entity.localization.LocalesResponse

/**
 * Runs after locales load. It keeps the presenter's locale when the server has it, else takes the
 * server's first, then loads that locale's translations.
 */
internal class TranslationsCallback(val presenter: GetIdPresenter) : (LocalesResponse?) -> Unit {

    override fun invoke(localesResponse: LocalesResponse?) {
        val locales = localesResponse?.locales
        if (!locales.isNullOrEmpty() && presenter.locale !in locales) {
            presenter.locale = locales[0]
        }
        presenter.handleRequest(
            repositoryRequest = { presenter.setupRepository.getTranslations(presenter.locale) },
            func = LocalizationCallback(this)
        )
    }
}
