/*
 * Sends each request with the base headers and keeps the response's Set-Cookie values, which
 * callers then read from cookies.
 */
package com.ixvilix.crewmobile.server.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * This interceptor is for extracting cookie from headers
 */
class CookieInterceptor:BaseInterceptor() {

    var cookies: HashSet<String>? = null
        private set

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        populateHeaders(requestBuilder)
        val response = chain.proceed(requestBuilder.build())
        extractCookies(response.headers("Set-Cookie"))
        return response
    }

    internal fun extractCookies(headerCookies: List<String>) {
        // An empty list keeps the earlier set; otherwise a new set replaces it and duplicate
        // values collapse.
        if (!headerCookies.isEmpty()) {
            cookies = HashSet()
            cookies!!.addAll(headerCookies)
        }
    }
}
