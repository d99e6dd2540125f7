/*
 * Short-circuits OkHttp calls while the application marks the user as a chat user: the request
 * plus the chat user's name is mapped to an asset file, whose text is served as a 200 JSON
 * response, or a 404 with an empty JSON object when no file name or text is found. In that mode
 * the network is never reached; otherwise the request proceeds unchanged.
 */
package com.ixvilix.crewmobile.v2.core.net

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.assets.data.AssetsRepository
import com.ixvilix.crewmobile.v2.core.data.mapper.HttpRequestToAssetFileMapper
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Interceptor is used to intercept every API request.
 * For chat users it will mock responses from asset files instead of sending requests.
 */
class MockNetworkCallInterceptor(
    private val assetsRepository: AssetsRepository,
    private val httpRequestToAssetFileMapper: HttpRequestToAssetFileMapper
) : Interceptor {

    private val mediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * A getter rather than a stored value, so each error response gets a fresh body, since a
     * response body can be read only once.
     */
    private val errorResponseBody get() = "{}".toResponseBody(mediaType)

    override fun intercept(chain: Interceptor.Chain): Response {
        if (shouldMockResponse()) {
            return tryToMockResponse(request = chain.request())
        }
        return chain.proceed(chain.request())
    }

    private fun shouldMockResponse(): Boolean {
        // Read on every request, so a change of the flag takes effect without rebuilding the
        // client.
        return CrewMobileApplication.application.isChatUser
    }

    private fun tryToMockResponse(request: Request): Response {
        val chatUserName = CrewMobileApplication.application.chatUserName
        val assetFile = httpRequestToAssetFileMapper.map(request = request, mock = chatUserName)
        val response = assetFile?.let { assetsRepository.loadStringFromAssetFile(fileName = it) }
        return response?.let { createResponse(body = response, request = request) }
            ?: createErrorResponse(request = request)
    }

    private fun createResponse(body: String, request: Request): Response {
        return prepareResponseBuilder(request)
            .code(200)
            .body(body.toResponseBody(mediaType))
            .build()
    }

    private fun createErrorResponse(request: Request): Response {
        return prepareResponseBuilder(request)
            .code(404)
            .body(errorResponseBody)
            .build()
    }

    /**
     * OkHttp's Response.Builder needs request, protocol, message and code before build(), so both
     * outcomes share these fixed values and add only code and body.
     */
    private fun prepareResponseBuilder(request: Request): Response.Builder {
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_2)
            .message("This response was mocked!")
    }
}
