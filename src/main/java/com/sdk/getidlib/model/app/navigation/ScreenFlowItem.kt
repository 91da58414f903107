package com.sdk.getidlib.model.app.navigation

/**
 * One screen of the flow, named by its screen key. title names a form screen's title.
 */
data class ScreenFlowItem(
    val name: String,
    val isEnabled: Boolean,
    val isHideToolbar: Boolean = false,
    val title: String? = null,
)
