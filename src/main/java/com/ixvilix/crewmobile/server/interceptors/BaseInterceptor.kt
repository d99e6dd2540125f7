/*
 * Base OkHttp interceptor that supplies the shared identification headers; subclasses call
 * populateHeaders from intercept before proceeding.
 */
package com.ixvilix.crewmobile.server.interceptors

import android.os.Build

import okhttp3.Interceptor
import okhttp3.Request

/**
 * This is basic interceptor that sets headers in requests
 */
abstract class BaseInterceptor : Interceptor {

    internal open fun populateHeaders(builder: Request.Builder) {
        // If building the agent text throws one of these errors, the error is dropped and neither
        // header is added.
        try {
            builder.addHeader("User-Agent", mobileAgent())
            builder.addHeader("X-Application", "CrewMobile")
        } catch (e: java.lang.UnsatisfiedLinkError) {
        } catch (e: NoClassDefFoundError) {
        }
    }

    /**
     * Gives text of the form "Android/<SDK level> <manufacturer>/<model> Crew Access/" followed by
     * a fixed suffix.
     */
    protected fun mobileAgent(): String {

        val mobileAgent = StringBuilder()
        mobileAgent.append("Android/")
                .append(Build.VERSION.SDK_INT).append(" ")
                .append(Build.MANUFACTURER).append("/")
                .append(Build.MODEL)
                .append(" Crew Access/")
                .append("3.10.4")

        return mobileAgent.toString()
    }
}
