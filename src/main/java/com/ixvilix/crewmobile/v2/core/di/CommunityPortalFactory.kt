/*
 * Builds a CommunityPortal from two dependencies resolved from the scope: the
 * RetrofitRequestBuilder and a ConfigFileUtils. Resolving ConfigFileUtils needs a
 * RetrofitRequestBuilder as well, so that chain must resolve first.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.util.ConfigFileUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommunityPortalFactory :
    (Scope, ParametersHolder) -> CommunityPortal {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CommunityPortal {
        return CommunityPortal(
            scope.get<RetrofitRequestBuilder>(),
			scope.get<ConfigFileUtils>()
        )
    }
}
