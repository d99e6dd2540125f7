/*
 * Builds the MockNetworkCallInterceptor from an assets repository and a mapper from HTTP requests
 * to asset files, both taken from the scope. OkHttpClientBuilderFactory then passes the result to
 * OkHttpClientBuilder as its first argument.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.assets.data.AssetsRepository
import com.ixvilix.crewmobile.v2.core.data.mapper.HttpRequestToAssetFileMapper
import com.ixvilix.crewmobile.v2.core.net.MockNetworkCallInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MockNetworkCallInterceptorFactory :
    (Scope, ParametersHolder) -> MockNetworkCallInterceptor {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MockNetworkCallInterceptor {
        return MockNetworkCallInterceptor(
            scope.get<AssetsRepository>(),
            scope.get<HttpRequestToAssetFileMapper>()
        )
    }

}
