/*
 * Supplies Koin with a factory that builds a new LeaveSwapSearchViewModel on each invocation,
 * resolving both the application and the RetrofitFactory from the scope and ignoring any passed
 * parameters.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSwapSearchViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LeaveSwapSearchViewModelDefinition: Function2<Scope, ParametersHolder, LeaveSwapSearchViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): LeaveSwapSearchViewModel {
        // Both dependencies must already be registered in the scope, or resolution fails.
        return LeaveSwapSearchViewModel(
            application = scope.get<CrewMobileApplication>(),
            retrofitFactory = scope.get<RetrofitFactory>()
        )
    }
}
