/*
 * Builds a DashboardMakerViewModel for Koin from five scope-resolved dependencies. Unlike the
 * dashboard fragment's definition, it takes a RetrofitRequestBuilder instead of a RetrofitFactory,
 * and it adds a BuildConfigFacade.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.managers.DashboardLayoutManager
import com.ixvilix.crewmobile.mvvm.viewModels.DashboardMakerViewModel
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardMakerViewModelDefinition : Function2<Scope, ParametersHolder, DashboardMakerViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DashboardMakerViewModel {
        // The arguments are positional and must stay in the constructor's order: layout manager,
        // application, storage, request builder, build-config facade. Any unresolvable type makes
        // scope.get throw.
        return DashboardMakerViewModel(
            scope.get<DashboardLayoutManager>(),
            scope.get<CrewMobileApplication>(),
            scope.get<LocalStorage>(),
            scope.get<RetrofitRequestBuilder>(),
            scope.get<BuildConfigFacade>(),
        )
    }
}
