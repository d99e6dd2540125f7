/*
 * Gives Koin a ProfileDocumentsViewModel wired to the CrewMobileApplication and the PubNubUtils
 * taken from the scope doing the resolution.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.ProfileDocumentsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As an object it holds no state, so one shared instance can serve every resolution of this
 * definition.
 */
internal object ProfileDocumentsViewModelDefinition : Function2<Scope, ParametersHolder, ProfileDocumentsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileDocumentsViewModel {
        return ProfileDocumentsViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<PubNubUtils>(),
        )
    }
}
