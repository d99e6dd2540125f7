/*
 * Adds a JSON Accept header, a CSRF-Token header and the stored cookies to each outgoing request,
 * on top of the base User-Agent and X-Application headers. The setters store the cookie set and
 * token, and each request uses the values held when it is intercepted.
 */
package com.ixvilix.crewmobile.server.interceptors

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This interceptor is set cookie in request headers from AddCookieAuthInterceptor
 */
class AddCookieAuthInterceptor : BaseInterceptor() {

    private var cookies: HashSet<String>? = null
    private var csrfToken : String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        populateHeaders(requestBuilder)
        return chain.proceed(requestBuilder.build())
    }

    override fun populateHeaders(builder: Request.Builder) {
        super.populateHeaders(builder)
        try{
            builder.header("Accept", "application/json")
            // header() replaces any CSRF-Token value already on the request rather than adding a
            // second one.
            builder.header("CSRF-Token", csrfToken)
            cookies?.let {
            // Each cookie becomes its own Cookie header, so {"a=1","b=2"} gives two headers.
            for (cookie in cookies!!){
                builder.addHeader("Cookie", cookie)
            }
        }
        }
        catch (exe : NullPointerException){
            exe.printStackTrace()
        }

    }

    fun setCookies(cookies: HashSet<String>?) {
        this.cookies = cookies
    }

    fun setCsrfToken(csrfToken:String?) {
        this.csrfToken = csrfToken ?: ""
    }
}
