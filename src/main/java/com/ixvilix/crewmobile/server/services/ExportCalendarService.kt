/*
 * Declares a streamed Retrofit GET whose raw body is read from the network instead of being
 * buffered in memory.
 */
package com.ixvilix.crewmobile.server.services

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ExportCalendarService {
    @Streaming
    @GET
    fun getExportedCalendar(@Url postString: String): Call<ResponseBody>
}
