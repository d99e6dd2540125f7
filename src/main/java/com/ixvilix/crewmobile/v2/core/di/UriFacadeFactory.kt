/*
 * Creates a UriFacadeImpl with no dependencies; FacadeModuleDsl registers it as a factory behind
 * the UriFacade interface binding.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.UriFacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UriFacadeFactory : (Scope, ParametersHolder) -> UriFacadeImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UriFacadeImpl {
        return UriFacadeImpl()
    }

}
