/*
 * Builds a fresh Base64FacadeImpl with its no-argument constructor on every call, taking nothing
 * from the scope or the parameters.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.Base64FacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object Base64FacadeFactory : (Scope, ParametersHolder) -> Base64FacadeImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Base64FacadeImpl {
        return Base64FacadeImpl()
    }

}
