/*
 * Wires a ConfigFileUtils from the network request builder, the base URL repository and the
 * build-configuration facade, all looked up in the same scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.v2.core.data.BaseUrlRepository
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigFileUtilsFactory :
    (Scope, ParametersHolder) -> ConfigFileUtils {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigFileUtils {
        // BuildConfigFacade is requested by its interface, so it resolves through the bind
        // declared in FacadeModuleDsl once that has been applied to a loaded module.
        return ConfigFileUtils(
            scope.get<RetrofitRequestBuilder>(),
            scope.get<BaseUrlRepository>(),
            scope.get<BuildConfigFacade>()
        )
    }
}
