/*
 * Builds and sends the login call to the authentication endpoint. Before `submitRequest`, callers
 * set the credentials, the callback, and the CSRF token and cookies. Each read of `response` pulls
 * in `authService`, `builder`, `interceptorList`, `endpointUrl` and `requestBody`, so every
 * submission builds a fresh Retrofit and body from the current state. The body format and content
 * type depend on whether the app is in mock or sede mode. The same `cookieInterceptor` instance is
 * reused on every build, and `authCookies` reads the cookies it holds.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context
import android.net.Uri
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.AuthCallback
import com.ixvilix.crewmobile.server.interceptors.AddCookieAuthInterceptor
import com.ixvilix.crewmobile.server.interceptors.CookieInterceptor
import com.ixvilix.crewmobile.server.services.AuthService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.util.Constants
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Auth-related requests
 */
class AuthRequest(private val retrofitRequestBuilder: RetrofitRequestBuilder, private val mContext: Context, private val configFileUtils: ConfigFileUtils) {

    /**
     * Analytics may be null, which is why `submitRequest` calls it with `?.`.
     */
    private val mAnalytics = (mContext.applicationContext as CrewMobileApplication).getAnalytics()
    private var addCookieInterceptor = AddCookieAuthInterceptor()
    private var cookieInterceptor = CookieInterceptor()
    /**
     * These are set through the setters and copied into `addCookieInterceptor` on every read of
     * `interceptorList`, so they must be set before `submitRequest`.
     */
    private var cookies: HashSet<String>? = null
    private var csrfToken: String? = null

    /**
     * Both must be assigned, normally by `setCredentials`, before `requestBody` is read; otherwise
     * the lateinit access throws.
     */
    lateinit var username: String
    lateinit var password: String

    /**
     * Must be assigned before `authCallback` is read, which happens inside `submitRequest`.
     */
    lateinit var crewMobileRequestCallback: CrewMobileRequestCallback

    /**
     * Each read creates a new `AuthCallback` that forwards to the current
     * `crewMobileRequestCallback`.
     */
    val authCallback: AuthCallback
        get() {
            val authCallback = AuthCallback(mContext)
            authCallback.callback = crewMobileRequestCallback

            return authCallback
        }

    protected val authService: AuthService
        get() = builder.create(AuthService::class.java)

    protected val builder: Retrofit
        get() = retrofitRequestBuilder.getScpRetrofitBuilder(interceptorList)

    protected val interceptorList: List<Interceptor>
        get() {
            // The token and cookies are pushed into the shared interceptor before the list is
            // built, so a build always carries the latest values.
            addCookieInterceptor.setCsrfToken(this.csrfToken)
            addCookieInterceptor.setCookies(this.cookies)
            val interceptorList = ArrayList<Interceptor>()
            interceptorList.add(cookieInterceptor)
            interceptorList.add(addCookieInterceptor)
            return interceptorList
        }

    /**
     * This uses the same mock/sede condition as `response`, so a JSON body always goes out with a
     * JSON content type.
     */
    protected val requestBody: RequestBody
        get() {
            var body: String
            val mediaType: MediaType?

            if (Constants.IS_MOCK_ENVIRONMENT || CrewMobileApplication.application.sede) {
                // JSON body; falls back to an empty body if it cannot be built
                mediaType = "application/json".toMediaTypeOrNull()
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("username", username)
                    jsonObject.put("password", password)
                    body = jsonObject.toString()

                } catch (ex: Exception) {
                    body = ""

                }

            } else {
                // Both the username and the password are percent-encoded.
                mediaType = "application/plain".toMediaTypeOrNull()
                // For example, user "a b" with password "p&q" gives
                // "username=a%20b&password=p%26q".
                body = mediaType.let {
                    String.format("username=%s&password=%s", Uri.encode(username), Uri.encode(password))
                }
            }

            return RequestBody.create(mediaType, body)
        }

    /**
     * Without sede, a non-empty `AUTH_URL` wins. With sede, the URL comes from the remote config.
     * Otherwise the relative default path is used.
     */
    protected val endpointUrl: String
        get() {
            if (Constants.AUTH_URL.isNotEmpty() && !CrewMobileApplication.application.sede) {
                return Constants.AUTH_URL
            }
            if (CrewMobileApplication.application.sede) {
                // `runBlocking` blocks the calling thread until the config is retrieved, so
                // `submitRequest` blocks in sede mode.
                runBlocking {
                    val remoteAuthConfig = configFileUtils.retrieveConfig(mContext)
                    if (remoteAuthConfig != null) {
                        configFileUtils.parseConfigJSON(remoteAuthConfig)
                    }
                }

                // If `sedeAuthUrl` is still null here, for instance because retrieval returned
                // null and nothing set it earlier, `!!` throws.
                return ConfigFileUtils.sedeAuthUrl!!
            } else {
                return "ws/v1/auth/authenticate"
            }
        }

    protected val response: Call<HttpJsonResponse>
        get() {
            val service = authService
            val contentType: String
            // Form-urlencoded is used only when neither mock nor sede is active. This matches the
            // percent-encoded body branch.
            if (!Constants.IS_MOCK_ENVIRONMENT && !CrewMobileApplication.application.sede) {
                contentType = "application/x-www-form-urlencoded; charset=UTF-8"
            } else {
                contentType = "application/json"
            }
            return service.getAuthResponse(endpointUrl, contentType, requestBody)
        }

    val authCookies: HashSet<String>?
        get() = cookieInterceptor.cookies

    /**
     * Reading `response` builds the service, endpoint and body first; the call is then queued
     * asynchronously.
     */
    fun submitRequest() {
        val call = response
        call.enqueue(authCallback)
        mAnalytics?.tagEvent(UXActionName.AUTH_REQUEST_CALLED.actionName)
    }

    fun setCredentials(userName: String, password: String) {
        this.username = userName
        this.password = password
    }

    fun setCsrfToken(csrfToken: String?) {
        this.csrfToken = csrfToken
    }

    fun setCookies(cookies: HashSet<String>?) {
        this.cookies = cookies
    }
}
