/*
 * Provides Koin with a QualificationsRecencyViewModel built from the application object and
 * PubNubUtils, both found through the scope passed in.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.QualificationsRecencyViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QualificationsRecencyViewModelDefinition : Function2<Scope, ParametersHolder, QualificationsRecencyViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QualificationsRecencyViewModel {
        // If either dependency has no binding, Scope.get throws and no view model is made, so both
        // must be declared in a loaded module.
        return QualificationsRecencyViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<PubNubUtils>(),
        )
    }
}
