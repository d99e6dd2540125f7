/*
 * Handles a response carrying a raw file body rather than JSON. An HTTP success saves the bytes
 * under the name "schedule_export" via FileUtils.storeFile and then reports completion. Any other
 * response, or a transport failure, is reported as a failure with a localized message.
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.FileUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExportCalendarCallback(private val mContext: Context) : Callback<ResponseBody> {

    /**
     * Stays null until setCallback is called. Every report uses ?., so without a listener results
     * are silently dropped.
     */
    private var callback: CrewMobileRequestCallback? = null

    fun setCallback(callback: CrewMobileRequestCallback) {
        this.callback = callback
    }


    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            // The file is written on the IO dispatcher. Completion is reported with an empty
            // object on the main thread once the write has finished.
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    // A null body skips the write, but completion is still reported.
                    response.body()?.let {
                        FileUtils.storeFile(mContext, "schedule_export", it)
                    }
                }
                // This runs only after withContext returns, so the listener hears of completion
                // after storeFile has finished.
                callback?.onRequestCompleted(JSONObject())
            }
        } else {
            // Every non-2xx status is reported as "no records found", not as a general error.
            callback?.onRequestFailed(
                CrewMobileServerError(
                    mContext.getString(R.string.network_error_no_records_found_message),
                    false
                )
            )
        }
    }

    /**
     * Called when no HTTP response was obtained; it maps to the general error text.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callback?.onRequestFailed(
            CrewMobileServerError(
                mContext.getString(R.string.network_error_general_error),
                false
            )
        )
    }
}
