/*
 * Provides Koin with an OffDayRequestFormViewModel that needs only the application and the
 * RetrofitFactory, both resolved from the scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.OffDayRequestFormViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OffDayRequestFormViewModelDefinition : Function2<Scope, ParametersHolder, OffDayRequestFormViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): OffDayRequestFormViewModel {
        // Arguments follow the constructor's positional order. The ParametersHolder goes unused,
        // so every form view model is wired identically.
        return OffDayRequestFormViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<RetrofitFactory>(),
        )
    }
}
