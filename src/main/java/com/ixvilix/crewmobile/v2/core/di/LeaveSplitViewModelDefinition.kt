/*
 * Supplies Koin with a LeaveSplitViewModel built from the CrewMobileApplication found in the
 * resolving scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSplitViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing Function2 of Scope and ParametersHolder lets this object serve wherever Koin
 * expects a definition lambda.
 */
internal object LeaveSplitViewModelDefinition : Function2<Scope, ParametersHolder, LeaveSplitViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LeaveSplitViewModel {
        return LeaveSplitViewModel(
            scope.get<CrewMobileApplication>(),
        )
    }
}
