/*
 * Creates a BuildConfigFacadeImpl with no dependencies; FacadeModuleDsl uses it behind the
 * BuildConfigFacade binding that ConfigFileUtilsFactory resolves.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuildConfigFacadeFactory : (Scope, ParametersHolder) -> BuildConfigFacadeImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BuildConfigFacadeImpl {
        return BuildConfigFacadeImpl()
    }

}
