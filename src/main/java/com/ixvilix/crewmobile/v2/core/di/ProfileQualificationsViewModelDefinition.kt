/*
 * Builds a ProfileQualificationsViewModel for Koin and passes it the application object and
 * PubNubUtils from the calling scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.ProfileQualificationsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileQualificationsViewModelDefinition : Function2<Scope, ParametersHolder, ProfileQualificationsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileQualificationsViewModel {
        // The dependencies are fetched in the listed order, application first, and passed by
        // position, so a reordered or extended constructor needs matching edits here.
        return ProfileQualificationsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<PubNubUtils>(),
        )
    }
}
