/*
 * Stores the screen list that navigateToNextFlowScreen walks, and whether one was ever set.
 */
package com.sdk.getidlib.model.data.repository.flow

import com.sdk.getidlib.model.app.navigation.ScreenFlowItem

class FlowRepository {
    var flows: List<ScreenFlowItem> = emptyList()
        private set
    /** True once a flow has been published. */
    var isInitFlow = false
        private set

    fun onUpdateFlows(flows: List<ScreenFlowItem>) {
        this.flows = flows
        // Stays true even when an empty list is published.
        isInitFlow = true
    }
}
