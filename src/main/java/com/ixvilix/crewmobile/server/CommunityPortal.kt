package com.ixvilix.crewmobile.server

import android.content.Context

import com.ixvilix.crewmobile.server.requests.AppSignOutRequest
import com.ixvilix.crewmobile.server.requests.AuthRequest
import com.ixvilix.crewmobile.server.requests.CSRFTokenRequest
import com.ixvilix.crewmobile.server.requests.ValidateTokenRequest
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.ConfigFileUtils

/**
 * CommunityPortal
 *
 * Orchestrates server communication and depending on the authentication it provides an interface
 * to obtain the required tokens and check whether these tokens are still valid or not.
 */
class CommunityPortal(private val retrofitRequestBuilder: RetrofitRequestBuilder,
                      private val configFileUtils: ConfigFileUtils) {
    // Private properties.
    private var authRequest: AuthRequest? = null
    private var csrfTokenCertRequest: CSRFTokenRequest? = null
    private var signOutRequest: AppSignOutRequest? = null
    private var cookies: HashSet<String>? = null

    // Public properties.
    var serverCookies: HashSet<String>? = null
        get() {
            // A value assigned to serverCookies directly takes precedence over the auth request
            // and over anything passed to setCookies.
            if (field != null) {
                return field
            }
            // While an auth request exists, its cookies are read again on every get and replace
            // what setCookies stored; a failing read yields an empty set instead of throwing.
            if (authRequest != null) {
                cookies = try {
                    authRequest?.authCookies
                } catch (e: Exception) {
                    HashSet()
                }
            } else if (cookies == null) {
                cookies = HashSet()
            }
            return cookies
        }

    /**
     * Function connect
     *
     * Submits the cert auth request with the given credentials, reusing the CSRF token
     * and cookies obtained by a previous CSRF token request.
     * @param username String.
     * @param password String.
     * @param callback interface
     */
    @Throws(InterruptedException::class)
    fun connect(username: String, password: String, callback: CrewMobileRequestCallback, context: Context) {
        // Set on every connect, so a later username without "ga-" resets the flag to false.
        CrewMobileApplication.getApplication().sede = username.contains("ga-")
        val serverCallback:CrewMobileRequestCallback

        serverCallback = callback

        // Replaces any earlier auth request, so serverCookies then reads from this one.
        authRequest = getCertAuthRequest(context)
        authRequest?.crewMobileRequestCallback = serverCallback
        authRequest?.setCredentials(username, password)

        // Token and cookies come from the last fetchCSRFToken; if it never ran or clearCookies
        // followed, both are passed as null.
        authRequest?.setCsrfToken(csrfTokenCertRequest?.csrfToken)
        authRequest?.setCookies(csrfTokenCertRequest?.cookies)
        authRequest?.submitRequest()
    }

    /**
     * Function isSessionStillValid
     *
     * Evaluates the validity of the given session cookies.
     * @param callback RequestCallback
     */
    fun isSessionStillValid(callback: CrewMobileRequestCallback, cookies: HashSet<String>, context: Context) {
        val request = getValidateTokenRequest(context)
        // The same set is both the one being validated and the one sent with the request.
        request.setRecievedCookies(cookies)
        request.crewMobileRequestCallback = callback
        request.setCookies(cookies)
        request.submitRequest()
    }

    /**
     * Function fetchCSRFToken
     *
     * Requests a CSRF token from the server.
     * @param callback RequestCallback
     */
    fun fetchCSRFToken(callback: CrewMobileRequestCallback, context: Context) {
        csrfTokenCertRequest = getCSRFTokenCertRequest(context)

        csrfTokenCertRequest?.crewMobileRequestCallback = callback

        csrfTokenCertRequest?.submitRequest()
    }

    fun signOut(callback: CrewMobileRequestCallback, context: Context) {
        signOutRequest = getSignOutRequest(context)

        signOutRequest?.crewMobileRequestCallback = callback
        signOutRequest?.setCookies(serverCookies)

        signOutRequest?.submitRequest()
    }

    // Factory methods for the requests.
    internal fun getCertAuthRequest(context: Context): AuthRequest {
        return AuthRequest(retrofitRequestBuilder, context, configFileUtils)
    }

    internal fun getCSRFTokenCertRequest(context: Context): CSRFTokenRequest {
        return CSRFTokenRequest(retrofitRequestBuilder, context)
    }

    internal fun getSignOutRequest(context: Context): AppSignOutRequest{
        return AppSignOutRequest(retrofitRequestBuilder, context)
    }

    fun getValidateTokenRequest(context: Context) : ValidateTokenRequest {
        return ValidateTokenRequest(retrofitRequestBuilder)
    }

    /**
     * setCookies
     *
     * Sets the session cookies.
     */
    fun setCookies(sessionCookies: HashSet<String>) {
        cookies = sessionCookies
    }

    /**
     * clearCookies
     *
     * Clears the stored requests and cookies.
     */
    fun clearCookies() {
        // Afterwards serverCookies falls back to an empty set; a value assigned to serverCookies
        // directly is kept.
        authRequest = null
        csrfTokenCertRequest = null
        cookies = null
        signOutRequest = null
    }
}
