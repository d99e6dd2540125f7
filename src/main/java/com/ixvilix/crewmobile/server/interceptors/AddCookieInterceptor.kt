package com.ixvilix.crewmobile.server.interceptors

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This interceptor is set cookie in requests headers.
 */
class AddCookieInterceptor : BaseInterceptor() {

    private var cookies: HashSet<String>? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        populateHeaders(requestBuilder)
        return chain.proceed(requestBuilder.build())
    }

    override fun populateHeaders(builder: Request.Builder) {
        super.populateHeaders(builder)
        // addHeader appends, so a request that already has Accept or Content-Type ends up carrying
        // two values.
        builder.addHeader("Accept", "application/json")
        builder.addHeader("Content-Type", "application/json")
        val cookies = this.cookies
        if (cookies != null){
            var cookie : String= ""
            // Joins the cookies into one header, e.g. {"a=1","b=2"} gives "a=1;b=2" in HashSet
            // order; an empty set still adds an empty Cookie header. The set is shared with other
            // threads, which change it only under its lock.
            synchronized(cookies) {
                cookies.forEach {
                    cookie  = if (cookie.isEmpty()) it
                        else cookie + ";" + it
                }
            }
            builder.addHeader("Cookie",cookie)
        }
    }

    fun setCookies(cookies: HashSet<String>?) {
        this.cookies = cookies
    }
    fun addCookies(cookies: HashSet<String>?) {
        // Merges only into a set that is already stored, and that stored set is the caller's own
        // instance.
        if(cookies!=null && this.cookies!=null){
            this.cookies!!.let { synchronized(it) { it.addAll(cookies) } }
        }
    }
}
