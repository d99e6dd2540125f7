/*
 * Builds OkHttp clients with timeouts given in seconds and an interceptor chain: the caller's
 * interceptors in list order, then the mock-call interceptor, then the offline-mode one.
 */
package com.ixvilix.crewmobile.v2.core.net

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class OkHttpClientBuilder constructor(
    private val mockNetworkCallInterceptor: MockNetworkCallInterceptor,
    private val offlineModeInterceptor: OfflineModeInterceptor,
) {
    /**
     * Create an OkHttp client with specific timeout values and list of interceptors.
     */
    fun buildClient(
        connectTimeout: Long,
        readTimeout: Long,
        interceptors: List<Interceptor>,
    ): OkHttpClient {
        return OkHttpClient.Builder().apply {
            connectTimeout(connectTimeout, TimeUnit.SECONDS)
            readTimeout(readTimeout, TimeUnit.SECONDS)
            for (interceptor in interceptors) {
                addInterceptor(interceptor)
            }
            // Added after the caller's list, so these run last and see requests the earlier
            // interceptors have already changed.
            addInterceptor(mockNetworkCallInterceptor)
            addInterceptor(offlineModeInterceptor)
        }.build()
    }
}
