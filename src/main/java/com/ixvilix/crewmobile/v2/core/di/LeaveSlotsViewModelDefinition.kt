/*
 * Builds a LeaveSlotsViewModel for Koin from two dependencies found in the calling scope: the
 * application object and the RetrofitFactory.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSlotsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LeaveSlotsViewModelDefinition : Function2<Scope, ParametersHolder, LeaveSlotsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LeaveSlotsViewModel {
        // Arguments are positional, so their order must follow the constructor's parameter order,
        // and each lookup runs left to right before construction.
        return LeaveSlotsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<RetrofitFactory>(),
        )
    }
}
