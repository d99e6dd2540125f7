/*
 * Creates a GenericDetailsViewModel for Koin with the same three scope-resolved dependencies as
 * the flight and hotel definitions: the application, a BroadcastsParser and a
 * CrewMobileRequestHandler.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.mvvm.viewModels.GenericDetailsViewModel
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GenericDetailsViewModelDefinition : Function2<Scope, ParametersHolder, GenericDetailsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GenericDetailsViewModel {
        // Resolution happens on each invoke. Whether the same view model is reused is decided
        // where this definition is registered, not here.
        return GenericDetailsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<BroadcastsParser>(),
            scope.get<CrewMobileRequestHandler>(),
        )
    }
}
