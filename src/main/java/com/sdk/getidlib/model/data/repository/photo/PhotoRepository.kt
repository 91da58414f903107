/*
 * Keeps the session's video permission and length limit, and the selfie settings.
 */
package com.sdk.getidlib.model.data.repository.photo

import com.sdk.getidlib.model.app.selfie.SelfieConfig

class PhotoRepository {
    var isVideoRecordingAllowed = false
        private set
    /**
     * In seconds; 0 until setVideoDurationPermission runs.
     */
    var maxVideoDuration = 0
        private set
    /**
     * Shows the guideline by default until configSelfieParams replaces it.
     */
    private var selfieConfig = SelfieConfig()
    val isShowGuideline get() = selfieConfig.isShowGuideline

    fun setVideoPermission(allowed: Boolean) {
        isVideoRecordingAllowed = allowed
    }

    fun setVideoDurationPermission(seconds: Int) {
        maxVideoDuration = seconds
    }

    fun configSelfieParams(config: SelfieConfig) {
        selfieConfig = config
    }
}
