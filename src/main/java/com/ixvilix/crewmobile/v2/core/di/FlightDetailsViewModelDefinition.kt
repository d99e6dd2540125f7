/*
 * Supplies Koin with a FlightDetailsViewModel built from the application, a BroadcastsParser and a
 * CrewMobileRequestHandler, each looked up in the calling scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.mvvm.viewModels.FlightDetailsViewModel
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FlightDetailsViewModelDefinition : Function2<Scope, ParametersHolder, FlightDetailsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): FlightDetailsViewModel {
        // The ParametersHolder is never consulted, so callers cannot pass per-instance values
        // through this definition.
        return FlightDetailsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<BroadcastsParser>(),
            scope.get<CrewMobileRequestHandler>(),
        )
    }
}
