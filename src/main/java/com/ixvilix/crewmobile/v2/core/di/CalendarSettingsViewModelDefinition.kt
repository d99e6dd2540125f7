/*
 * Gives Koin a CalendarSettingsViewModel whose only dependency is the LocalStorage resolved from
 * the scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.CalendarSettingsViewModel
import com.ixvilix.crewmobile.util.LocalStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CalendarSettingsViewModelDefinition : Function2<Scope, ParametersHolder, CalendarSettingsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CalendarSettingsViewModel {
        // Injection parameters are ignored. If no LocalStorage is registered, scope.get throws
        // rather than passing null.
        return CalendarSettingsViewModel(
            scope.get<LocalStorage>(),
        )
    }
}
