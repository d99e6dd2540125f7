/*
 * Builds an AnnualRoundViewModel for Koin by resolving the CrewMobileApplication and the
 * RetrofitFactory from the calling scope. The ParametersHolder is taken only to match Koin's
 * definition signature and is never read.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.leaves.AnnualRoundViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnnualRoundViewModelDefinition : Function2<Scope, ParametersHolder, AnnualRoundViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AnnualRoundViewModel {
        return AnnualRoundViewModel(
            scope.get<CrewMobileApplication>(),
            scope.get<RetrofitFactory>(),
        )
    }
}
