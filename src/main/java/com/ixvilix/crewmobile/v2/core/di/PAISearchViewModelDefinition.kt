/*
 * Creates a PAISearchViewModel for Koin and takes the application object and the RetrofitFactory
 * from the scope that resolves it.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.PAISearchViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PAISearchViewModelDefinition : Function2<Scope, ParametersHolder, PAISearchViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PAISearchViewModel {
        // invoke keeps no state and caches nothing, so each call constructs a new view model.
        return PAISearchViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<RetrofitFactory>(),
        )
    }
}
