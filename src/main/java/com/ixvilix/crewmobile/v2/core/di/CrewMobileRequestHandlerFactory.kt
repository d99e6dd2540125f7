/*
 * Assembles a CrewMobileRequestHandler from a broadcasts parser, the CommunityPortal, the
 * RetrofitRequestBuilder and the RosterBuster sync use case, each resolved from the scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.v2.rosterbuster.domain.SyncWithRosterBusterUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrewMobileRequestHandlerFactory :
	(Scope, ParametersHolder) -> CrewMobileRequestHandler {

	override fun invoke(scope: Scope, parameters: ParametersHolder): CrewMobileRequestHandler {
		// Arguments are resolved left to right, so a missing definition for any of them makes Koin
		// throw before the handler is constructed.
		return CrewMobileRequestHandler(
			scope.get<BroadcastsParser>(),
			scope.get<CommunityPortal>(),
			scope.get<RetrofitRequestBuilder>(),
			scope.get<SyncWithRosterBusterUseCase>()
		)
	}
}
