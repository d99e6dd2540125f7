/*
 * Builds an OpenTimeViewModel for Koin from the application, a PubNubUtils instance and the
 * RetrofitFactory, all looked up in the requesting scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OpenTimeViewModelDefinition : Function2<Scope, ParametersHolder, OpenTimeViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): OpenTimeViewModel {
        // The order is application, PubNubUtils, then RetrofitFactory, matching the constructor.
        // Injection parameters are not read.
        return OpenTimeViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<PubNubUtils>(),
            scope.get<RetrofitFactory>(),
        )
    }
}
