/*
 * Supplies Koin with a RosterBusterAuthorizationViewModel that holds two mappers from the scope,
 * the Uri-to-response mapper and the request-to-Uri mapper.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterAuthorizationRequestToUriMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.UriToRosterBusterAuthorizationResponseMapper
import com.ixvilix.crewmobile.v2.rosterbuster.viewmodel.RosterBusterAuthorizationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RosterBusterAuthorizationViewModelDefinition : Function2<Scope, ParametersHolder, RosterBusterAuthorizationViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RosterBusterAuthorizationViewModel {
        // The response mapper is passed first and the request mapper second, which follows the
        // constructor's parameter order but is the reverse of the import order. Because the
        // arguments are positional, any reordering of the constructor needs the same change here.
        return RosterBusterAuthorizationViewModel(
            scope.get<UriToRosterBusterAuthorizationResponseMapper>(),
            scope.get<RosterBusterAuthorizationRequestToUriMapper>(),
        )
    }
}
