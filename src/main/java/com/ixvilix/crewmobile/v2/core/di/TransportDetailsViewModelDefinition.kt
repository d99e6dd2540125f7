/*
 * Gives Koin a TransportDetailsViewModel wired to the CrewMobileApplication, BroadcastsParser and
 * CrewMobileRequestHandler taken from the resolving scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.mvvm.viewModels.TransportDetailsViewModel
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransportDetailsViewModelDefinition : Function2<Scope, ParametersHolder, TransportDetailsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TransportDetailsViewModel {
        // Arguments are positional and follow the constructor's parameter order, so adding or
        // reordering constructor parameters needs the same change here. Each lookup throws if its
        // type has no binding.
        return TransportDetailsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<BroadcastsParser>(),
            scope.get<CrewMobileRequestHandler>(),
        )
    }
}
