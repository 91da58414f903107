/*
 * Declares the contract between GetIdActivity and GetIdPresenter: the View methods the presenter
 * calls to show screens and set the action bar, and the Presenter methods the activity calls
 * during onCreate and on user input.
 */
package com.sdk.getidlib.presentation.activity

import android.content.Context
import android.content.Intent
import com.sdk.getidlib.config.ConfigurationPreset
import com.sdk.getidlib.presentation.global.BaseView
import com.sdk.getidlib.ui.common.ActionBarMode
import java.util.Locale

interface GetIdContract {
    interface View : BaseView {
        fun init()
        fun clearFragmentManager()
        fun hideToolbarMode()
        fun backToolbarMode()
        fun plusToolbarMode()
        fun doneToolbarMode()
        fun onClickActionMenu()
    }

    interface Presenter {
        fun init(context: Context)
        fun setData(config: ConfigurationPreset?, token: String, url: String, locales: ArrayList<String>?)
        fun addMetadata(version: String?, locale: Locale?, deviceId: String?)
        fun backPressed(countOfFragments: Int)
        /**
         * Returns true when the presenter consumed the result; otherwise the activity hands it to
         * its superclass.
         */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
        fun setFirstActionBarMode()
        fun changeToolbarMode(toolbarMode: ActionBarMode)
        fun onClickActionMenu()
    }
}
