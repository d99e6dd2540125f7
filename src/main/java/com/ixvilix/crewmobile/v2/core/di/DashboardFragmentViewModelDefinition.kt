/*
 * Assembles a DashboardFragmentViewModel for Koin from six collaborators, all resolved by type
 * from the requesting scope. These are the application, LocalStorage, DashboardLayoutManager,
 * RetrofitFactory, BroadcastsParser and CrewMobileRequestHandler.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.DashboardLayoutManager
import com.ixvilix.crewmobile.mvvm.viewModels.DashboardFragmentViewModel
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing Function2<Scope, ParametersHolder, T> lets this object stand wherever Koin expects
 * a definition lambda.
 */
internal object DashboardFragmentViewModelDefinition : Function2<Scope, ParametersHolder, DashboardFragmentViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DashboardFragmentViewModel {
        // Each get resolves eagerly, in argument order. If one type has no registration, the call
        // throws before the constructor runs, so the order here must follow the constructor's
        // parameter list.
        return DashboardFragmentViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<LocalStorage>(),
            scope.get<DashboardLayoutManager>(),
            scope.get<RetrofitFactory>(),
            scope.get<BroadcastsParser>(),
            scope.get<CrewMobileRequestHandler>(),
        )
    }
}
