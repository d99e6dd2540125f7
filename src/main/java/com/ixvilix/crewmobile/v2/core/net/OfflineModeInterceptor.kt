/*
 * Caches JSON GET responses in encrypted files while the application's offline mode is on: with a
 * connection, successful JSON GETs are stored under a name built from path and query and returned
 * with a rebuilt body; without one, GETs are answered from that storage. Mode and connectivity are
 * checked per request, and with the mode off requests go straight to the network.
 */
package com.ixvilix.crewmobile.v2.core.net

import android.content.Context
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.v2.core.data.local.EncryptedFileLocalStorage
import com.ixvilix.crewmobile.v2.core.data.model.Result
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 *  Interceptor is used to support offline mode for saving responses from requests.
 */
class OfflineModeInterceptor(
    private val context: Context,
    private val encryptedFileLocalStorage: EncryptedFileLocalStorage,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : Interceptor {

    private val mediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * Taken from the application once at construction and may be null, in which case the offline
     * event is simply not tagged.
     */
    private val analytics = CrewMobileApplication.application.getAnalytics()

    override fun intercept(chain: Interceptor.Chain): Response {
        // Requires the application context to be CrewMobileApplication; otherwise the cast throws
        // ClassCastException.
        val application = context.applicationContext as CrewMobileApplication
        return if (application.isOfflineModeEnabled()) {
            return handleOfflineMode(chain = chain)
        } else {
            chain.proceed(chain.request())
        }
    }

    private fun handleOfflineMode(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // When online, the response is fetched and cached. When offline, a GET is served the last
        // cached copy or fails; any other request goes to the network as is.
        if (NetworkUtils.isConnectingToInternet(context)) {
            return saveResponse(request = request, response = chain.proceed(request))
        } else if (!request.method.equals("get", ignoreCase = true)) {
            return chain.proceed(request)
        } else {
            return getDataFromStorage(request = request)
        }
    }

    private fun saveResponse(request: Request, response: Response): Response {
        val contentType = response.body?.contentType()
        return if (canStoreResponse(request, response, contentType)) {
            // string() reads and closes the one-shot body, which is why the response is rebuilt
            // from the text, with the content type read beforehand, before being returned.
            val responseBody = response.body?.string()
            saveToFile(requestToFileName(request), responseBody)
            recreateResponse(response, responseBody, contentType)
        } else {
            response
        }
    }

    private fun canStoreResponse(request: Request, response: Response, contentType: MediaType?): Boolean {
        // Example: a 200 GET with application/json; charset=utf-8 is stored, while a 200 POST or a
        // GET returning text/html is passed on uncached.
        return response.isSuccessful
            && request.method.equals("get", ignoreCase = true)
            && contentType?.type.equals("application", ignoreCase = true)
            && contentType?.subtype.equals("json", ignoreCase = true)
    }

    private fun getDataFromStorage(request: Request): Response {
        val fileName = requestToFileName(request)
        // runBlocking holds the OkHttp thread until storage answers, because an interceptor must
        // return its Response synchronously.
        val result = runBlocking { encryptedFileLocalStorage.retrieveFile(fileName) }
        return when (result) {
            is Result.Error -> {
                // Thrown as an IOException so OkHttp reports it as a failed call, as it would a
                // real network error.
                throw IOException("No Internet Connection")
            }
            is Result.Success -> {
                analytics?.tagEvent(UXActionName.CREW_MEMBER_REQUEST_CALLED_OFFLINE.actionName)
                prepareOfflineResponse(response = result.data, request = request)
            }
        }
    }

    private fun saveToFile(fileName: String, string: String?) {
        string?.let {
            // The write is launched in a new scope and not awaited, so the response is returned
            // before the file is stored.
            CoroutineScope(ioDispatcher).launch {
                encryptedFileLocalStorage.storeFile(fileName, it)
            }
        }
    }

    private fun requestToFileName(request: Request): String {
        val path = request.url.encodedPath
        // Example: /crew/roster with query month=5 gives crew_roster?month=5, and without a query
        // just crew_roster; every slash, including any in the query, becomes an underscore.
        val query = request.url.encodedQuery.let { if (it.isNullOrEmpty()) "" else "?${request.url.encodedQuery}" }
        return "$path$query".removePrefix("/").replace('/', '_')
    }

    private fun recreateResponse(response: Response, responseBody: String?, contentType: MediaType?): Response {
        return response.newBuilder().body(responseBody?.toResponseBody(contentType)).build()
    }

    /**
     * Builds a 200 response around the cached text; only the message marks it as coming from the
     * cache.
     */
    private fun prepareOfflineResponse(response: String, request: Request): Response {
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_2)
            .message("This response comes from cache (offline mode)")
            .code(200)
            .body(response.toResponseBody(mediaType))
            .build()
    }
}
