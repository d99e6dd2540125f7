/*
 * Creates an OffDayRequestsViewModel for Koin by resolving the application and the RetrofitFactory
 * from the calling scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.OffDayRequestsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OffDayRequestsViewModelDefinition : Function2<Scope, ParametersHolder, OffDayRequestsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): OffDayRequestsViewModel {
        // The same two dependencies as the form definition are fetched independently here. The
        // parameters are ignored, and an unregistered type makes scope.get throw.
        return OffDayRequestsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<RetrofitFactory>(),
        )
    }
}
