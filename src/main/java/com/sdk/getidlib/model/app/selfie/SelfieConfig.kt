/*
 * isShowGuideline, true by default, is read through PhotoRepository.isShowGuideline.
 */
package com.sdk.getidlib.model.app.selfie

import java.io.Serializable

class SelfieConfig(var isShowGuideline: Boolean = true) : Serializable
