/*
 * Base Retrofit callback that sends each HTTP reply either to a subclass's handleSuccessFlow or to
 * shared error handling, and reports every outcome through the callback property. Error handling
 * treats a 401 outside silent login as clearing app data and going to login, and treats code 0 as
 * no network. Otherwise it reads the JSON error body for a generalErrors list, then a message,
 * then a fallback text based on the status. Strings and navigation use the context set through
 * setMContext, or the application context when none was set.
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NavigationUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

abstract class BaseCallback : Callback<HttpJsonResponse> {

    /**
     * Optional context. Subclasses that take a context in their constructor store it here.
     */
    private var mContext: Context? = null
    /**
     * Receives every completion and failure. It must be assigned before a reply arrives, because
     * reading a lateinit property too early throws.
     */
    lateinit var callback: CrewMobileRequestCallback

    fun setMContext(mContext: Context?) { this.mContext = mContext }

    // Falls back to the application context when none was set
    fun getMContext(): Context? { return mContext ?: CrewMobileApplication.getContext() }

    override fun onResponse(call: Call<HttpJsonResponse>, response: Response<HttpJsonResponse>) {
        try {
            if (response.isSuccessful) {
                handleSuccessFlow(response)
            } else {
                onErrorResponse(response.code(), response)
            }
        } catch (e: Exception) {
            // Any exception raised while handling the reply, including one from a subclass's
            // handleSuccessFlow, is reported as the timeout message and not rethrown.
            callback.onRequestFailed(CrewMobileServerError(getMContext()?.getString(R.string.network_error_timeout), false))
        }
    }

    abstract fun handleSuccessFlow(response: Response<HttpJsonResponse>)

    /**
     * The default offline path forwards JSON that is already parsed. Overrides parse first and
     * then call this to notify the callback.
     */
    open fun handleOfflineSuccessFlow(response: JSONObject) {
        callback.onRequestCompleted(response)
    }

    override fun onFailure(call: Call<HttpJsonResponse>, t: Throwable) {
        // Reached when no HTTP reply exists at all. The general error text is reported whatever
        // the throwable is.
        callback.onRequestFailed(CrewMobileServerError(getMContext()?.getString(R.string.network_error_general_error), false))
    }

    open fun onErrorResponse(responseCode: Int, response: Response<HttpJsonResponse>?) {

        // A 401 during a silent login skips clearing and navigation. Either way, processing
        // continues below, so the callback still gets a failure message.
        if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED && !CrewMobileApplication.getApplication().isSilentLoginProcess) {
            (getMContext()?.applicationContext as CrewMobileApplication).clearData()

            getMContext()?.let {
                NavigationUtils.navigateToLogin(it)
            }
        }

        // Code 0 means no network. Chat users get no failure callback, and the error body is never
        // read.
        if (responseCode == 0) {
            if (!CrewMobileApplication.getApplication().isChatUser) {
                callback.onRequestFailed(CrewMobileServerError(getMContext()?.getString(R.string.network_error_no_network_message), true) )
            }
            return
        }

        try {
            // errorBody().string() consumes the body, so it can be read only once.
            val jsonString: String? = response?.errorBody()?.string()
            val errorResponse = JSONObject(jsonString)
            // generalErrors is used only for 400. For example, a 403 whose body has no message
            // falls through to getAuthFailureMessage and gets the access-forbidden text.
            if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST && errorResponse.has("generalErrors")) {
                callback.onRequestFailed(CrewMobileServerError(getGeneralErrorMessage(errorResponse), false))
            } else if (errorResponse.has("message")) {
                val message = errorResponse.getString("message")
                callback.onRequestFailed(CrewMobileServerError(message, false))
            } else {
                val message = getAuthFailureMessage(responseCode)
                callback.onRequestFailed(CrewMobileServerError(message, false))
            }
        } catch (e: Exception) {
            // A null or non-JSON error body ends up here and is reported with the general error
            // text.
            callback.onRequestFailed(CrewMobileServerError(getMContext()?.getString(R.string.network_error_general_error), false))
        }
    }

    /**
     * Scans generalErrors in order. The first credential-related code returns its message at once,
     * while PASSWORD_EXPIRED only sets message, so a later credential code still wins. With no
     * matching code the result is an empty string. A missing array or an entry that is not an
     * object throws, and onErrorResponse catches it.
     */
    @Throws(Exception::class)
    protected open fun getGeneralErrorMessage(errorResponse: JSONObject): String {
        var message = ""

        val arrErrors = errorResponse.getJSONArray("generalErrors")

        for (i in 0 until arrErrors.length()) {
            val error = arrErrors.getJSONObject(i)

            if (error.has("code")) {
                if (error.getString("code").equals("INVALID_CREDENTIALS", ignoreCase = true) ||
                    error.getString("code").equals("ACCOUNT_EXPIRED_UNIQUE_EMAIL", ignoreCase = true) ||
                    error.getString("code").equals("ACCOUNT_LOCKED", ignoreCase = true)) {
                    // various messages related to invalid credentials
                    return getMContext()?.let {
                        // INVALID_CREDENTIALS and ACCOUNT_EXPIRED_UNIQUE_EMAIL share one message
                        // and one analytics event, while ACCOUNT_LOCKED gets the locked text.
                        // Without a context the result is empty and no event is tagged.
                        if (error.getString("code").equals("INVALID_CREDENTIALS", ignoreCase = true) ||
                            error.getString("code").equals("ACCOUNT_EXPIRED_UNIQUE_EMAIL", ignoreCase = true)) {
                            CrewMobileApplication.getApplication().analytics?.tagEvent(UXActionName.LOGIN_RESPONSE_INVALID_CREDS.actionName)
                            it.getString(R.string.login_account_invalid_credentials_message)
                        } else {
                            CrewMobileApplication.getApplication().analytics?.tagEvent(UXActionName.LOGIN_RESPONSE_ACCOUNT_LOCKED.actionName)
                            it.getString(R.string.login_account_locked_message)
                        }
                    } ?: ""
                } else if (error.getString("code").equals("PASSWORD_EXPIRED", ignoreCase = true)) {
                    // change password message
                    message = getMContext()?.getString(R.string.login_password_expired) ?: ""
                }
            }
        }

        return message
    }

    /**
     * Maps 401 and 403 to their own texts and every other code to the general error. Returns an
     * empty string when no context is available.
     */
    protected open fun getAuthFailureMessage(statusCode: Int): String {
        val message: String? = getMContext()?.let {
            when (statusCode) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> it.getString(R.string.network_error_unauthorised)
                HttpURLConnection.HTTP_FORBIDDEN -> it.getString(R.string.network_error_access_forbidden)
                else -> it.getString(R.string.network_error_general_error)
            }
        }

        return message ?: ""
    }
}
