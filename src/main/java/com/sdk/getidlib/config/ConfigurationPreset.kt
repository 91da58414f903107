package com.sdk.getidlib.config

import com.sdk.getidlib.model.app.document.CountryDocumentConfig
import com.sdk.getidlib.model.app.form.FormConfig
import com.sdk.getidlib.model.app.selfie.SelfieConfig
import com.sdk.getidlib.model.app.thank_you.ThankYouConfig
import com.sdk.getidlib.model.app.video_recording.VideoRecordingConfig
import java.io.Serializable

/**
 * What the host app passes to GetIdActivity. A missing sub-config or flow gets its default in
 * GetIdPresenter.setData.
 */
class ConfigurationPreset(
    var flowItems: List<FlowScreens>? = null,
    var formConfig: FormConfig? = null,
    var selfieConfig: SelfieConfig? = null,
    var videoRecordingConfig: VideoRecordingConfig? = null,
    var countryDocumentConfig: CountryDocumentConfig? = null,
    var thankYouConfig: ThankYouConfig? = null,
    var verificationTypes: List<String>? = null,
    var design: DesignConfig? = null,
    var metadata: Map<String, String>? = null,
) : Serializable

/**
 * Colours, as ARGB ints, of the action bar and of the screen behind the flow.
 */
class DesignConfig(val toolbarColor: Int, val backgroundColor: Int) : Serializable
