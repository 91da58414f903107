package com.sdk.getidlib.presentation.global

import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.config.DesignConfig
import com.sdk.getidlib.config.GetIDFactory
import com.sdk.getidlib.model.data.repository.flow.FlowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface BaseView {
    fun showScreen(screenKey: String)
    fun back()
    fun exit()
    fun setDesign(design: DesignConfig)
}

/**
 * A screen's presenter. flowScreen and formTitleScreen name its place in the flow; null is before
 * the first screen.
 */
abstract class BasePresenterImpl<V : BaseView> {
    abstract var view: V
    abstract val flowRepository: FlowRepository
    abstract var flowScreen: String?
    abstract var formTitleScreen: String?
    abstract var eventScreenName: String?

    // Taken from the factory when the presenter is created, so they stay this presenter's own
    // after the factory drops them.
    private val setupRepository = GetIDFactory.setupRepository
    val eventsRepository = GetIDFactory.eventsRepository

    open fun onStart() {}

    open fun onStop() {}

    /**
     * Runs the request off the main thread, then hands func its result on the main thread, or
     * null when the request failed or threw.
     */
    fun <T> handleRequest(repositoryRequest: suspend () -> T?, func: (T?) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            func(withContext(Dispatchers.IO) { runCatching { repositoryRequest() }.getOrNull() })
        }
    }

    fun navigateToNextFlowScreen() {
        val flows = flowRepository.flows
        val index = flows.indexOfFirst { it.name == flowScreen && it.title == formTitleScreen }
        flows.getOrNull(index + 1)?.let { view.showScreen(it.name) }
    }

    fun back() = view.back()

    fun exit() = view.exit()

    /**
     * The dictionary's translation for the resource's name, else the resource's own string.
     */
    fun getStringRes(resId: Int): String? = GetIDFactory.context.resources.let {
        Localization.getString(it.getResourceEntryName(resId)) ?: it.getString(resId)
    }

    fun setDesignColorSchema() {
        setupRepository.design?.let { view.setDesign(it) }
    }
}
