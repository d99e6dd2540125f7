/*
 * Creates a MessageDigestFacadeImpl through its no-argument constructor on each call;
 * FacadeModuleDsl exposes it under the MessageDigestFacade interface.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.MessageDigestFacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageDigestFacadeFactory : (Scope, ParametersHolder) -> MessageDigestFacadeImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MessageDigestFacadeImpl {
        return MessageDigestFacadeImpl()
    }

}
