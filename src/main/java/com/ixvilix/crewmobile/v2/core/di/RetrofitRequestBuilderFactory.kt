/*
 * Builds the RetrofitRequestBuilder from the OkHttpClientBuilder, the base URL repository and an
 * ScpUrlModel resolved from the scope. Four other factories here ask for this type
 * (ConfigFileUtils, CommunityPortal, the request handler and RetrofitFactory), so its dependencies
 * sit at the bottom of that chain.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.v2.core.data.BaseUrlRepository
import com.ixvilix.crewmobile.v2.core.data.model.ScpUrlModel
import com.ixvilix.crewmobile.v2.core.net.OkHttpClientBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RetrofitRequestBuilderFactory :
    (Scope, ParametersHolder) -> RetrofitRequestBuilder {

    override fun invoke(scope: Scope, parameters: ParametersHolder): RetrofitRequestBuilder {
        return RetrofitRequestBuilder(
            scope.get<OkHttpClientBuilder>(),
            scope.get<BaseUrlRepository>(),
            scope.get<ScpUrlModel>()
        )
    }
}
