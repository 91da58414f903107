/*
 * Wraps parsed response data; handleCountries treats null data as no countries.
 */
package com.sdk.getidlib.model.entity.base

class DataResponse<T>(val data: T?)
