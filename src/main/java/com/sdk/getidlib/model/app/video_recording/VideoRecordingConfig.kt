/*
 * A settings-less type that VideoRecordingRepository stores as its config.
 */
package com.sdk.getidlib.model.app.video_recording

import java.io.Serializable

class VideoRecordingConfig : Serializable
