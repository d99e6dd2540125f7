package com.ixvilix.crewmobile.server.callback.bidding.leaves

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.callback.BaseCallback
import retrofit2.Response

class LeaveGetBidSheetsForRoundCallback(context: Context) : BaseCallback() {
    private var mFileName: String? = null

    init {
        setMContext(context)
    }

    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val jsonResponse: HttpJsonResponse? = response.body()
        // Only a null body is skipped; a body with a null JSON object is still handed to the
        // offline flow.
        if (jsonResponse != null) {
            handleOfflineSuccessFlow(jsonResponse.jsonObject)
        }
    }

    fun setFilename(endpointUrl: String) {
        mFileName = endpointUrl
    }
}
