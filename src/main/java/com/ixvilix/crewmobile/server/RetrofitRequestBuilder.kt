package com.ixvilix.crewmobile.server

import com.ixvilix.crewmobile.data.deserializer.ResponseJsonDeserializer
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.v2.core.data.BaseUrlRepository
import com.ixvilix.crewmobile.v2.core.data.model.ScpUrlModel
import com.ixvilix.crewmobile.v2.core.net.OkHttpClientBuilder
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import okhttp3.Interceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * RetrofitRequestBuilder
 *
 * This class has the responsability to give a preconfigured access to retrofit through
 * different methods depending on which of the different configurations you want.
 */
class RetrofitRequestBuilder(private val okHttpClientBuilder: OkHttpClientBuilder,
                             private val baseUrlRepository: BaseUrlRepository,
                             private val scpUrlModel: ScpUrlModel) {
    /**
     * Retrofit's baseUrl throws unless the URL ends in '/', so one is appended; read on each
     * access, so a changed repository URL applies to the next Retrofit built.
     */
    private val baseUrl: String get() = baseUrlRepository.getBaseUrl() + '/'

    /**
     * Used unchanged, so scpUrlModel.baseUrl must already end with '/'.
     */
    private val scpBaseUrl: String get() = scpUrlModel.getBaseUrl()

    /**
     * getScpRetrofitBuilder
     *
     * It bases its configuration on the scp own URL.
     * @param interceptors A list of predefined iterceptors.
     * @return ScpRetrofit
     */
    fun getScpRetrofitBuilder(interceptors: List<Interceptor> = emptyList()): Retrofit {
        val gsonFactory = createGsonConverter()

        return prepareCommonBuilder(scpBaseUrl, interceptors)
            .addConverterFactory(gsonFactory)
            .build()
    }

    fun getAmazonRetrofitBuilder(bucketUrl: String): Retrofit {
        // The system property crewmobile.bucketUrlFormat can point the bucket host elsewhere
        val url = String.format(System.getProperty("crewmobile.bucketUrlFormat", "https://%s.s3.amazonaws.com/"), bucketUrl)
        return prepareCommonBuilder(url, emptyList())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    /**
     * getRetrofitBuilder
     *
     * It bases its configuration on the standard URL.
     * @param interceptors A list of predefined iterceptors.
     * @return Retrofit
     */
    fun getRetrofitBuilder(interceptors: List<Interceptor>): Retrofit {
        val gsonFactory = createGsonConverter()

        return prepareCommonBuilder(baseUrl, interceptors)
            .addConverterFactory(gsonFactory)
            .build()
    }

    fun getCoroutineRetrofitBuilder(interceptors: List<Interceptor>): Retrofit {
        val gsonFactory = createGsonConverter()

        return prepareCommonBuilder(baseUrl, interceptors)
            .addConverterFactory(gsonFactory)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    fun getDefaultedGsonRetrofitBuilder(interceptors: List<Interceptor>): Retrofit {
        // Plain Gson without the HttpJsonResponse deserializer, so that type is mapped field by
        // field.
        val defaultedGson = GsonConverterFactory.create()

        return prepareCommonBuilder(baseUrl, interceptors)
            .addConverterFactory(defaultedGson)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    /**
     * getRosterBusterRetrofitBuilder
     *
     * It bases its configuration on the given URL.
     * @param url The base URL.
     * @return RosterBusterRetrofit
     */
    fun getRosterBusterRetrofitBuilder(url: String): Retrofit {
        val gsonFactory = createGsonConverter()

        // url must end with '/' or Retrofit throws.
        return prepareCommonBuilder(url, emptyList())
            .addConverterFactory(gsonFactory)
            .build()
    }

    private fun prepareCommonBuilder(
        url: String,
        interceptors: List<Interceptor>,
        requestTimeoutSeconds: Long = 30L,
        responseTimeoutSeconds: Long = 30L
    ): Retrofit.Builder {
        // Each Retrofit gets its own OkHttp client, so the given interceptors affect only this
        // instance; both timeouts default to 30 seconds.
        val okHttpClient = okHttpClientBuilder.buildClient(requestTimeoutSeconds, responseTimeoutSeconds, interceptors)

        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
    }

    private fun createGsonConverter(): Converter.Factory {
        val builder = GsonBuilder()
        // registerTypeAdapter matches HttpJsonResponse exactly; subclasses are not routed to this
        // deserializer.
        builder.registerTypeAdapter(HttpJsonResponse::class.java, ResponseJsonDeserializer())

        return GsonConverterFactory.create(builder.create())
    }
}
