/*
 * Fetches any absolute URL by GET, returning the raw response unparsed.
 */
package com.ixvilix.crewmobile.v2.s3config.data.net

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface S3ConfigApi {

    @GET
    suspend fun download(@Url url: String): Response<ResponseBody>

}
