package com.ixvilix.crewmobile.server.callback.bidding.leaves

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.callback.BaseCallback
import retrofit2.Response

class LeaveGetLeaveDetailsCallback(context: Context) : BaseCallback() {
    private var mFileName: String? = null

    init {
        setMContext(context)
    }

    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val jsonResponse: HttpJsonResponse? = response.body()
        // A null body is skipped, but a body whose JSON object is null still goes to the offline
        // flow.
        if (jsonResponse != null) {
            handleOfflineSuccessFlow(jsonResponse.jsonObject)
        }
    }

    fun setFilename(endpointUrl: String) {
        mFileName = endpointUrl
    }
}
