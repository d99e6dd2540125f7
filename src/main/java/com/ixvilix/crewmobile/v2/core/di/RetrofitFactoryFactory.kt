/*
 * Creates a RetrofitFactory from the CommunityPortal, the CrewMobileRequestHandler and the
 * RetrofitRequestBuilder. Resolving these triggers nested lookups, because the handler itself also
 * asks for the portal and the request builder.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RetrofitFactoryFactory :
	(Scope, ParametersHolder) -> RetrofitFactory {

	override fun invoke(scope: Scope, parameters: ParametersHolder): RetrofitFactory {
		return RetrofitFactory(
			scope.get<CommunityPortal>(),
			scope.get<CrewMobileRequestHandler>(),
			scope.get<RetrofitRequestBuilder>()
		)
	}
}
