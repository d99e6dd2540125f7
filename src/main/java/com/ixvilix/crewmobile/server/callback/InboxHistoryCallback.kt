/*
 * Forwards any non-null JSON body to the inherited handleOfflineSuccessFlow without checking its
 * keys. Only a missing body becomes a "no records found" failure, with its text taken from the
 * context registered in init.
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import retrofit2.Response

class InboxHistoryCallback(context: Context) : BaseCallback() {

    init {
        setMContext(context)
    }

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val httpJsonResponse = response.body()
        val result = httpJsonResponse?.jsonObject
        // Even an empty object {} takes the success path.
        if (result != null) {
            handleOfflineSuccessFlow(result)
        } else {
            val error = CrewMobileServerError(
                getMContext()?.getString(R.string.network_error_no_records_found_message),
                false
            )
            callback.onRequestFailed(error)
        }
    }

}
