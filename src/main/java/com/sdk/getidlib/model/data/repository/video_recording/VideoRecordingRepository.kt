/*
 * Keeps the video recording config; null until configVideoRecordingParams stores one.
 */
package com.sdk.getidlib.model.data.repository.video_recording

import com.sdk.getidlib.model.app.video_recording.VideoRecordingConfig

class VideoRecordingRepository {
    var config: VideoRecordingConfig? = null
        private set

    fun configVideoRecordingParams(config: VideoRecordingConfig) {
        this.config = config
    }
}
