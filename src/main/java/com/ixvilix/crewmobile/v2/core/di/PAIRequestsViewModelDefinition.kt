/*
 * Creates a PAIRequestsViewModel for Koin, pulling the application and the RetrofitFactory from
 * the calling scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.PAIRequestsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PAIRequestsViewModelDefinition : Function2<Scope, ParametersHolder, PAIRequestsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): PAIRequestsViewModel {
        // Any injection parameters are discarded, so every call builds the view model from the
        // same two resolved dependencies.
        return PAIRequestsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<RetrofitFactory>(),
        )
    }
}
