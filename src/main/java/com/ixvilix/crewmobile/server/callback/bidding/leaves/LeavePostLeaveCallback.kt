/*
 * Handles a successful leave post response and never reports failure itself: a body's JSON object
 * goes to the base class's offline success flow, and a null body is swapped for a new empty
 * JSONObject so that flow still runs.
 */
package com.ixvilix.crewmobile.server.callback.bidding.leaves

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.callback.BaseCallback
import org.json.JSONObject
import retrofit2.Response

class LeavePostLeaveCallback(context: Context) : BaseCallback() {
    private var mFileName: String? = null

    init {
        setMContext(context)
    }

    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val jsonResponse: HttpJsonResponse? = response.body()
        if (jsonResponse != null) {
            // A body whose JSON object is null passes that null on rather than an empty object.
            handleOfflineSuccessFlow(jsonResponse.jsonObject)
        } else {
            handleOfflineSuccessFlow(JSONObject())
        }
    }

    fun setFilename(endpointUrl: String) {
        mFileName = endpointUrl
    }
}
