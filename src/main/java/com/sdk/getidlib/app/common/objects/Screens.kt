package com.sdk.getidlib.app.common.objects

/**
 * The screens of the flow. screenKey names a screen's fragment.
 */
enum class Screens {
    Consent,
    SelfieGuideline,
    Selfie,
    ChooseDocumentType,
    PickDocumentImage,
    FrontGuideline,
    FrontPhotoDocument,
    Form,
    LivenessCheck,
    VideoRecording,
    VideoRecordingPreview,
    ThankYou;

    val screenKey: String get() = name
}
