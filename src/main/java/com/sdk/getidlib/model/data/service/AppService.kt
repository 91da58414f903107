/*
 * Declares the SDK's backend endpoints as Retrofit suspend calls, each returning a
 * retrofit2.Response, so callers check the status code and body themselves. Supported documents
 * and one translations call return a raw ResponseBody, while the other calls are parsed into typed
 * models. The upload calls build multipart requests from nullable parts, and Retrofit leaves any
 * null part out of the request.
 */
package com.sdk.getidlib.model.data.service

import com.sdk.getidlib.model.entity.documents.DocumentData
import com.sdk.getidlib.model.entity.ea.VerifyDataResponse
import com.sdk.getidlib.model.entity.localization.LocalesResponse
import com.sdk.getidlib.model.entity.localization.LocalizationResponse
import com.sdk.getidlib.model.entity.permisions.Permissions
import com.sdk.getidlib.model.entity.selfie.SelfieData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface AppService {
    @GET("/sdk/v1/supported-documents")
    suspend fun getSupportedDocuments(): retrofit2.Response<ResponseBody>

    /**
     * Uses the same path and query as getTranslations, but returns the unparsed body so the caller
     * decodes it.
     */
    @GET("/sdk/v1/translations")
    suspend fun getCountryTranslations(@Query("locale") locale: String): retrofit2.Response<ResponseBody>

    /**
     * The jwt goes in a form-encoded body, and Retrofit drops the field when jwt is null.
     */
    @FormUrlEncoded
    @POST("/sdk/v1/configuration")
    suspend fun getPermissions(@Field("jwt") jwt: String?): retrofit2.Response<Permissions>

    @Multipart
    @POST("/sdk/v1/document")
    suspend fun sendDocumentPhoto(
        @Part front: MultipartBody.Part?,
        @Part back: MultipartBody.Part?
    ): retrofit2.Response<DocumentData>

    @Multipart
    @POST("/sdk/v1/selfie")
    suspend fun checkSelfie(
        @Part("metadata") metadata: RequestBody,
        @Part selfie: MultipartBody.Part?
    ): retrofit2.Response<SelfieData>

    /**
     * Each unnamed MultipartBody.Part must carry its own form-data name, while data is sent under
     * the name "data". Every element of additionalFiles becomes a separate part.
     */
    @Multipart
    @POST("/sdk/v1/verify-data")
    suspend fun sendEA(
        @Part("data") data: RequestBody,
        @Part front: MultipartBody.Part?,
        @Part back: MultipartBody.Part?,
        @Part selfie: MultipartBody.Part?,
        @Part nfcPhoto: MultipartBody.Part?,
        @Part selfieVideo: MultipartBody.Part?,
        @Part livenessVideo: MultipartBody.Part?,
        @Part livenessFullFace: MultipartBody.Part?,
        @Part additionalFiles: List<MultipartBody.Part>?
    ): retrofit2.Response<VerifyDataResponse>

    @GET("/sdk/v1/translations")
    suspend fun getTranslations(@Query("locale") locale: String): retrofit2.Response<LocalizationResponse>

    @GET("/sdk/v1/locales")
    suspend fun getLocales(): retrofit2.Response<LocalesResponse>
}
