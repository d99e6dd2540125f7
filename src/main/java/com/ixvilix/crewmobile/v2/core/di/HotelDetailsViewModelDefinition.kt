/*
 * Builds a HotelDetailsViewModel for Koin, resolving the application, a BroadcastsParser and a
 * CrewMobileRequestHandler from the requesting scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.mvvm.viewModels.HotelDetailsViewModel
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HotelDetailsViewModelDefinition : Function2<Scope, ParametersHolder, HotelDetailsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): HotelDetailsViewModel {
        // The injection parameters are ignored. A missing binding for any of the three types
        // surfaces as an exception from scope.get.
        return HotelDetailsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<BroadcastsParser>(),
            scope.get<CrewMobileRequestHandler>(),
        )
    }
}
