/*
 * The flow steps a host app can list in ConfigurationPreset.flowItems.
 */
package com.sdk.getidlib.config

enum class FlowScreens {
    SCREEN_CONSENT,
    SCREEN_SELFIE,
    SCREEN_DOCUMENT,
    SCREEN_FORM,
    SCREEN_LIVENESS,
    SCREEN_VIDEO_RECORDING,
    SCREEN_THANKS
}
