/*
 * Constructs a ProfileDetailsViewModel for Koin from the application object and PubNubUtils, both
 * looked up in the resolving scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.ProfileDetailsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileDetailsViewModelDefinition : Function2<Scope, ParametersHolder, ProfileDetailsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileDetailsViewModel {
        // PubNubUtils must be bound in a loaded module, or Scope.get throws when Koin first asks
        // for this view model.
        return ProfileDetailsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<PubNubUtils>(),
        )
    }
}
