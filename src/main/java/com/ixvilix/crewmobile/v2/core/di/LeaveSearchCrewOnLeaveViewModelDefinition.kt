/*
 * Builds a LeaveSearchCrewOnLeaveViewModel for Koin and takes its only dependency, the
 * RetrofitFactory, from the resolving scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSearchCrewOnLeaveViewModel
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LeaveSearchCrewOnLeaveViewModelDefinition : Function2<Scope, ParametersHolder, LeaveSearchCrewOnLeaveViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LeaveSearchCrewOnLeaveViewModel {
        // Scope.get throws when no RetrofitFactory is bound, so a loaded module must declare that
        // binding.
        return LeaveSearchCrewOnLeaveViewModel(
            scope.get<RetrofitFactory>(),
        )
    }
}
