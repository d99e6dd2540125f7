/*
 * Creates a TrainingDetailsViewModel for Koin with the application object, a BroadcastsParser and
 * a CrewMobileRequestHandler, each found in the scope Koin passes in.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.mvvm.viewModels.TrainingDetailsViewModel
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrainingDetailsViewModelDefinition : Function2<Scope, ParametersHolder, TrainingDetailsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrainingDetailsViewModel {
        // This has the same three dependencies in the same order as the reserve and transport
        // details definitions, so a change to a constructor they share must be made in each
        // definition separately.
        return TrainingDetailsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<BroadcastsParser>(),
            scope.get<CrewMobileRequestHandler>(),
        )
    }
}
