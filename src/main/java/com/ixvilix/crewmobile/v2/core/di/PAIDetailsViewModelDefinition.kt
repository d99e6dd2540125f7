/*
 * Supplies Koin with a PAIDetailsViewModel resolved from the scope's application and
 * RetrofitFactory. The ParametersHolder is accepted only to satisfy the definition signature.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.PAIDetailsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PAIDetailsViewModelDefinition : Function2<Scope, ParametersHolder, PAIDetailsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): PAIDetailsViewModel {
        // If either binding is absent, scope.get throws before the view model is constructed.
        return PAIDetailsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<RetrofitFactory>(),
        )
    }
}
