/*
 * Builds Retrofit instances through the request builder, each with a cookie interceptor carrying
 * the current security-token cookie plus any server cookies from the community portal.
 * getBuilderWithSecurityToken first copies the token from the welcome request, if one exists;
 * getBuilder reuses whatever token was last stored. The token and cookie set persist in this
 * object across calls, so the one interceptor instance is reused by every built client.
 */
package com.ixvilix.crewmobile.v2.core.net

import android.text.TextUtils
import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.interceptors.AddCookieInterceptor
import com.ixvilix.crewmobile.server.requests.WelcomeRequest
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import okhttp3.Interceptor
import retrofit2.Retrofit

class RetrofitFactory constructor(
    private val communityPortal: CommunityPortal,
    private val crewMobileRequestHandler: CrewMobileRequestHandler,
    private val retrofitRequestBuilder: RetrofitRequestBuilder
) {

    /**
     * Stays null until getBuilderWithSecurityToken finds a welcome request; once set, later
     * getBuilder calls keep sending it.
     */
    private var securityToken: String? = null
    private var addCookieInterceptor: AddCookieInterceptor = AddCookieInterceptor()
    /**
     * Reused across calls; only the current token cookie is kept here.
     */
    private var cookies: HashSet<String> = HashSet()
    private val analytics: Analytics = CrewMobileApplication.application.analytics

    private fun getInterceptorList(): List<Interceptor> {
        addCookieInterceptor.setCookies(getCookies())
        // Server cookies are added after the token set is handed over; with no server cookies only
        // the token set is passed.
        configureCookies()
        val interceptors = ArrayList<Interceptor>()
        interceptors.add(addCookieInterceptor)
        return interceptors
    }

    private fun configureCookies() {
        val serverCookies = communityPortal.serverCookies
        if (serverCookies != null) {
            addCookieInterceptor.addCookies(serverCookies)
        }
    }

    fun getBuilder(): Retrofit {
        return retrofitRequestBuilder.getCoroutineRetrofitBuilder(getInterceptorList())
    }

    @get:JvmName("builder")
    val builder: Retrofit get() = getBuilder()

    fun getBuilderWithSecurityToken(): Retrofit {
        val request: WelcomeRequest? = crewMobileRequestHandler.welcomeRequest
        if (request != null) {
            // A null token from the request clears the stored one, so getCookies then drops the
            // token cookie.
            securityToken = request.securityToken
        }
        return retrofitRequestBuilder.getCoroutineRetrofitBuilder(getInterceptorList())
    }

    protected fun getCookies(): HashSet<String> {
        // isEmpty is true for both null and "". A token "abc" adds "securityToken=abc".
        // Locked as the interceptor locks it: several threads build requests at once.
        synchronized(cookies) {
            cookies.removeAll { it.startsWith("securityToken=") }
            if (!TextUtils.isEmpty(securityToken)) {
                cookies.add(String.format("securityToken=%s", securityToken))
            }
        }
        return cookies
    }
}
