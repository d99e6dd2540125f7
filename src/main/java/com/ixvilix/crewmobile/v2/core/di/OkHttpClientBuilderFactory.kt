/*
 * Combines the mock-network and offline-mode interceptors, each resolved from the scope, into an
 * OkHttpClientBuilder. RetrofitRequestBuilderFactory requires that builder, so both interceptor
 * definitions must be registered before any request builder can be made.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.net.MockNetworkCallInterceptor
import com.ixvilix.crewmobile.v2.core.net.OfflineModeInterceptor
import com.ixvilix.crewmobile.v2.core.net.OkHttpClientBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OkHttpClientBuilderFactory :
	(Scope, ParametersHolder) -> OkHttpClientBuilder {

	override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClientBuilder {
		return OkHttpClientBuilder(
			scope.get<MockNetworkCallInterceptor>(),
			scope.get<OfflineModeInterceptor>()
		)
	}
}
