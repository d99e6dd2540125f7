/*
 * Supplies Koin with a factory for OpenTimeDropPairingFragmentViewModel, combining the application
 * and RetrofitFactory from the scope with three values passed by the caller.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeDropPairingFragmentViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import java.util.Date
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OpenTimeDropPairingViewModelDefinition: Function2<Scope, ParametersHolder, OpenTimeDropPairingFragmentViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OpenTimeDropPairingFragmentViewModel {
        // Dates are read by position (start at index 1, end at index 2) while the pairing is
        // looked up by its type, so callers must keep that order.
        return OpenTimeDropPairingFragmentViewModel(
            app = scope.get<CrewMobileApplication>(),
            sDate = parameters.get<Date>(1),
            eDate = parameters.get<Date>(2),
            pairing = parameters.get<CrewPairingDetails>(),
            retrofitFactory = scope.get<RetrofitFactory>()
        )
    }
}
