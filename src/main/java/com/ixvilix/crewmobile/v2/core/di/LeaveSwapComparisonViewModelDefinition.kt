/*
 * Supplies Koin with a factory that builds a new LeaveSwapComparisonViewModel on each invocation,
 * wiring in the RetrofitFactory from the scope; any passed parameters are ignored.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSwapComparisonViewModel
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LeaveSwapComparisonViewModelDefinition: Function2<Scope, ParametersHolder, LeaveSwapComparisonViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): LeaveSwapComparisonViewModel {
        return LeaveSwapComparisonViewModel(
            retrofitFactory = scope.get<RetrofitFactory>()
        )
    }
}
