/*
 * Builds a SettingsViewModel for Koin from the RosterBusterRepository and three use cases, one to
 * start web authentication, one to finish it and one to fetch the user profile, all taken from the
 * resolving scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.crewmobile.v2.rosterbuster.domain.FetchUserProfileUseCase
import com.ixvilix.crewmobile.v2.rosterbuster.domain.FinishWebAuthenticationUseCase
import com.ixvilix.crewmobile.v2.rosterbuster.domain.StartWebAuthenticationUseCase
import com.ixvilix.crewmobile.v2.settings.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsViewModelDefinition : Function2<Scope, ParametersHolder, SettingsViewModel> {
    /**
     * Values the constructor takes from its defaults never pass through Koin, so swapping one for
     * a bound instance means adding a Scope.get call to this argument list, not just a module
     * binding.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsViewModel {
        // The fifth constructor argument keeps its default value.
        return SettingsViewModel(
            scope.get<RosterBusterRepository>(),
            scope.get<StartWebAuthenticationUseCase>(),
            scope.get<FinishWebAuthenticationUseCase>(),
            scope.get<FetchUserProfileUseCase>(),
        )
    }
}
