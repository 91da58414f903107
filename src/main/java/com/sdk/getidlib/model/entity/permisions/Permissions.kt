package com.sdk.getidlib.model.entity.permisions

/**
 * The session configuration. Liveness servers come from sdkConfiguration.liveness, with its JWT,
 * or else from sdkPermissions.livenessParams.
 */
class Permissions(
    val sessionId: String?,
    val traceId: String?,
    val sdkPermissions: SdkPermissions,
    val sdkConfiguration: SdkConfiguration?,
) {
    class SdkPermissions(val videoRecording: Boolean, val maxVideoDuration: Int, val livenessParams: Liveness?)

    class SdkConfiguration(val liveness: Liveness?)

    class Liveness(val servers: List<String>?, val jwt: String?)
}
