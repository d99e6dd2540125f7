/*
 * Builds a ReserveDetailsViewModel for Koin from three dependencies in the scope: the application
 * object, a BroadcastsParser and a CrewMobileRequestHandler.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.mvvm.viewModels.ReserveDetailsViewModel
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReserveDetailsViewModelDefinition : Function2<Scope, ParametersHolder, ReserveDetailsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReserveDetailsViewModel {
        // The three lookups run left to right before the constructor, so a missing binding for any
        // of them stops construction at that lookup and later lookups never run.
        return ReserveDetailsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<BroadcastsParser>(),
            scope.get<CrewMobileRequestHandler>(),
        )
    }
}
