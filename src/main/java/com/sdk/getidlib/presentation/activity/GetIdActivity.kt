/*
 * Hosts the whole flow on one activity. onCreate takes the shared presenter from GetIDFactory,
 * attaches itself as its view, and gives it the intent's config, token, URL and locales, then the
 * app version, default locale and device id, before calling onStart. The presenter drives the
 * activity back through the View methods to show screens, switch the action bar mode and apply
 * colours. Back presses, action-item clicks and activity results all go to the presenter, which
 * decides whether to pop a screen, finish or act.
 */
package com.sdk.getidlib.presentation.activity

import android.app.Activity
import android.app.Fragment
import android.app.FragmentManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.sdk.getidlib.R
import com.sdk.getidlib.config.ConfigurationPreset
import com.sdk.getidlib.config.DesignConfig
import com.sdk.getidlib.config.GetIDFactory
import java.util.Locale

/**
 * Runs the verification flow. The host app starts it with the extras named below; each screen of
 * the flow is a fragment on the back stack, named by its screen key.
 */
class GetIdActivity : Activity(), GetIdContract.View {
    /**
     * Assigned in onCreate; tests read it to reach the repositories.
     */
    lateinit var presenter: GetIdPresenter
    /**
     * Title of the single menu item; null shows no item.
     */
    private var actionTitle: String? = null
    /**
     * The last clicked action item, kept for onClickActionMenu.
     */
    private var actionItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = GetIDFactory.getPresenter(this)
        presenter.view = this
        presenter.init(this)
        // token and url are required: a missing extra throws NullPointerException here, while a
        // missing config extra reaches setData as null.
        presenter.setData(
            intent.getSerializableExtra(EXTRA_CONFIG) as ConfigurationPreset?,
            intent.getStringExtra(EXTRA_TOKEN)!!,
            intent.getStringExtra(EXTRA_URL)!!,
            intent.getStringArrayListExtra(EXTRA_LOCALES)
        )
        // versionName can be null when the manifest sets none.
        presenter.addMetadata(
            packageManager.getPackageInfo(packageName, 0).versionName,
            Locale.getDefault(),
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        )
        presenter.onStart()
    }

    override fun init() {
        setContentView(R.layout.activity_get_id)
        presenter.setFirstActionBarMode()
    }

    override fun clearFragmentManager() {
        // Pops every entry, down to an empty stack, before returning.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Adds rather than replaces a blank Fragment, so earlier screens stay in the container beneath
     * it; executePendingTransactions lets findFragmentById see the new tag at once.
     */
    override fun showScreen(screenKey: String) {
        fragmentManager.beginTransaction()
            .add(R.id.container, Fragment(), screenKey)
            .addToBackStack(screenKey)
            .commit()
        fragmentManager.executePendingTransactions()
    }

    override fun back() {
        fragmentManager.popBackStackImmediate()
    }

    override fun exit() = finish()

    override fun setDesign(design: DesignConfig) {
        // actionBar is null under a theme without one, so the toolbar colour is then skipped while
        // the container colour is still set.
        actionBar?.setBackgroundDrawable(ColorDrawable(design.toolbarColor))
        findViewById<View>(R.id.container).setBackgroundColor(design.backgroundColor)
    }

    override fun hideToolbarMode() {
        actionBar?.hide()
    }

    override fun backToolbarMode() = showToolbar(null, true)

    override fun plusToolbarMode() = showToolbar("+", false)

    override fun doneToolbarMode() = showToolbar(getString(R.string.done), false)

    /**
     * A null title means no menu item; invalidateOptionsMenu rebuilds the menu through
     * onCreateOptionsMenu with the new title.
     */
    private fun showToolbar(title: String?, isBack: Boolean) {
        actionTitle = title
        actionBar?.run {
            show()
            setDisplayHomeAsUpEnabled(isBack)
        }
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // An item added this way has no id of its own, so it never matches android.R.id.home in
        // onOptionsItemSelected.
        actionTitle?.let { menu.add(it).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow takes the same path as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else {
            actionItem = item
            presenter.onClickActionMenu()
        }
        return true
    }

    /**
     * Hands the action's click to the screen on top.
     */
    override fun onClickActionMenu() {
        // Does nothing when no item was clicked or the container holds no fragment.
        actionItem?.let { fragmentManager.findFragmentById(R.id.container)?.onOptionsItemSelected(it) }
    }

    /**
     * Passes the stack depth so the presenter can pop or finish; with one screen left, back
     * finishes the activity.
     */
    override fun onBackPressed() = presenter.backPressed(fragmentManager.backStackEntryCount)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results the presenter does not consume fall through to the default handling.
        if (!presenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStop() {
        super.onStop()
        // Forwards the stop, after which the presenter logs its on-stop event.
        presenter.onStop()
    }

    /**
     * Intent extra keys the host app must use; token and url are mandatory.
     */
    companion object {
        const val EXTRA_CONFIG = "config"
        const val EXTRA_TOKEN = "token"
        const val EXTRA_URL = "url"
        const val EXTRA_LOCALES = "locales"
    }
}
