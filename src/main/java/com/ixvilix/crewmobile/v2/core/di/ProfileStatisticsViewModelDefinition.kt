/*
 * Creates a ProfileStatisticsViewModel for Koin with the CrewMobileApplication and PubNubUtils
 * looked up in the resolving scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.ProfileStatisticsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileStatisticsViewModelDefinition : Function2<Scope, ParametersHolder, ProfileStatisticsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileStatisticsViewModel {
        // Each call returns a newly built view model, and the scope Koin passes decides which
        // bound instances it receives.
        return ProfileStatisticsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<PubNubUtils>(),
        )
    }
}
