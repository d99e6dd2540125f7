/*
 * Creates a CrewMembersViewModel for Koin, resolving its one dependency, the RetrofitFactory, from
 * the requesting scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.CrewMembersViewModel
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrewMembersViewModelDefinition : Function2<Scope, ParametersHolder, CrewMembersViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CrewMembersViewModel {
        // The parameters are unused, so every invocation wires the view model the same way.
        return CrewMembersViewModel(
            scope.get<RetrofitFactory>(),
        )
    }
}
