/*
 * Runs suspend Retrofit calls and turns every outcome into an HttpJsonResponse. apiOutput sorts
 * each outcome into Output, with onErrorResponse and its helpers mapping HTTP failures to
 * localized CrewMobileServerError messages. safeApiCall then unwraps the result. Subclasses pass
 * the resulting JSON to tryForError, which fills the shared protected error field that they
 * expose.
 */
package com.ixvilix.crewmobile.mvvm.repositories

import android.content.Context
import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.mvvm.network.Output
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NavigationUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.io.IOException
import org.json.JSONObject
import retrofit2.Response

abstract class BaseRepository {
    /**
     * Captured once at construction and used for tryForError's fallback text; the other helpers
     * fetch the context again on each call.
     */
    private var context: Context = CrewMobileApplication.getContext()

    /**
     * Only tryForError assigns this here and nothing here clears it, so after a false result it
     * still holds whatever an earlier check stored.
     */
    protected var error: CrewMobileServerError? = null

    /**
     * A success passes its body through; an error is rebuilt from the crewAccessError and
     * isNetwork values read back out of the error response's JSON.
     */
    suspend fun safeApiCall(apiCall: suspend () -> Response<HttpJsonResponse>): HttpJsonResponse? =
        when (val output = apiOutput(apiCall)) {
            is Output.Success -> output.output
            is Output.Error -> HttpJsonResponse(
                CrewMobileServerError(
                    output.error.jsonObject.optString("crewAccessError"),
                    output.error.jsonObject.optBoolean("isNetwork")
                )
            )
        }

    /**
     * Returns true only when both keys are present and the code is not a 20x status, storing the
     * error as it does. For example, "200" returns false, "401" stores an error whose message is
     * "401", and an empty code stores the general error text.
     */
    fun tryForError(json: JSONObject?): Boolean {
        if (json != null && json.has("crewAccessError") && json.has("isNetwork")) {
            val errorCode: String = json.optString("crewAccessError")
            val SUCCESSFUL_RESPONSE_CODE =
                Regex("^20.$") // Regular Expression to test for 200 codes (which means it is successful)
            if (SUCCESSFUL_RESPONSE_CODE.matches(errorCode))
                return false
            error = if (json.optString("crewAccessError").isNullOrEmpty()) CrewMobileServerError(
                context.getString(R.string.network_error_general_error),
                json.optBoolean("isNetwork")
            ) else CrewMobileServerError(
                json.optString("crewAccessError"),
                json.optBoolean("isNetwork")
            )
            return true
        }
        return false
    }

    /**
     * A 2xx with a body is Success. A 2xx without a body is still Success, but it carries a
     * network-flagged error whose message is the status code, such as "204". A non-2xx goes
     * through onErrorResponse as Error. An IOException becomes a network Error, while other
     * exceptions propagate.
     */
    private suspend fun apiOutput(repoCall: suspend () -> Response<HttpJsonResponse>): Output<HttpJsonResponse> {
        return try {
            val response = repoCall()
            if (response.isSuccessful) {
                if (response.body() != null)
                    Output.Success(response.body()!!)
                else
                    Output.Success(HttpJsonResponse(CrewMobileServerError(response.code().toString(), true)))
            } else
                Output.Error(HttpJsonResponse(onErrorResponse(response.code(), response)))
        } catch (e: IOException) {
            Output.Error(HttpJsonResponse(CrewMobileServerError(e.message, true)))
        }
    }

    /**
     * A 401 outside silent login clears app data and opens login, yet it still goes on to build a
     * message. Status 0 returns the no-network text at once.
     */
    private fun onErrorResponse(
        statusCode: Int,
        response: Response<HttpJsonResponse>?
    ): CrewMobileServerError {
        val context = CrewMobileApplication.getContext()
        if (statusCode == 401 && !CrewMobileApplication.getApplication().isSilentLoginProcess) {
            CrewMobileApplication.getApplication().clearData()
            NavigationUtils.navigateToLogin(context)
        }
        if (statusCode == 0) {
            return CrewMobileServerError(
                context.getString(R.string.network_error_no_network_message),
                true
            )
        }

        try {
            // A missing error body fails here and falls back to the general error
            val jsonObject =
                JSONObject(if (response != null && response.errorBody() != null) response.errorBody()!!.string() else null)
            // The error body is read once, above. The message comes from generalErrors (only on a
            // 400), then from a message field, then from the status code; for example, a 403 with
            // body {} gives the access-forbidden text.
            val generalErrorMessage =
                if (statusCode == 400 && jsonObject.has("generalErrors")) {
                    CrewMobileServerError(getGeneralErrorMessage(jsonObject), false)
                } else if (jsonObject.has("message")) CrewMobileServerError(
                    jsonObject.getString("message"), false
                ) else CrewMobileServerError(getAuthFailureMessage(statusCode), false)
            return generalErrorMessage
        } catch (e: Exception) {
            return CrewMobileServerError(
                context.getString(R.string.network_error_general_error),
                false
            )
        }
    }

    /**
     * Scans generalErrors in order. INVALID_CREDENTIALS or ACCOUNT_LOCKED tags an analytics event,
     * sets its message and stops. PASSWORD_EXPIRED sets its message but keeps scanning, so
     * [PASSWORD_EXPIRED, ACCOUNT_LOCKED] ends with the locked message. Entries without a code are
     * skipped, and no match returns an empty string.
     */
    private fun getGeneralErrorMessage(jsonObject: JSONObject): String {
        val context: Context = CrewMobileApplication.getContext()
        val generalErrors = jsonObject.getJSONArray("generalErrors")
        var message = ""
        for (i in 0 until generalErrors.length()) {
            val general = generalErrors.getJSONObject(i)
            if (general.has("code")) {
                if (general.getString("code")
                        .equals("INVALID_CREDENTIALS", ignoreCase = true) || general.getString(
                        "code"
                    ).equals("ACCOUNT_LOCKED", ignoreCase = true)
                ) {
                    if (general.getString("code").equals("INVALID_CREDENTIALS", ignoreCase = true)) {
                        val analytics: Analytics? = CrewMobileApplication.getApplication().analytics
                        analytics?.tagEvent(UXActionName.LOGIN_RESPONSE_INVALID_CREDS.actionName)
                        message = context.getString(R.string.login_account_invalid_credentials_message)
                    } else {
                        val analytics: Analytics? = CrewMobileApplication.getApplication().analytics
                        analytics?.tagEvent(UXActionName.LOGIN_RESPONSE_ACCOUNT_LOCKED.actionName)
                        message = context.getString(R.string.login_account_locked_message)
                    }
                    break
                } else if (general.getString("code").equals("PASSWORD_EXPIRED", ignoreCase = true))
                    message = context.getString(R.string.login_password_expired)
            }
        }
        return message
    }

    private fun getAuthFailureMessage(statusCode: Int): String {
        val context = CrewMobileApplication.getContext()
        return when (statusCode) {
            401 -> context.getString(R.string.network_error_unauthorised)
            403 -> context.getString(R.string.network_error_access_forbidden)
            else -> context.getString(R.string.network_error_general_error)
        }
    }
}
