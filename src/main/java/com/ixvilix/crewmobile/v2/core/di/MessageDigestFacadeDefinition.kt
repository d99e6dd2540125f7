/*
 * Koin definition function for MessageDigestFacadeImpl: invoke ignores the scope and parameters
 * and constructs the facade directly, so it needs no other bindings.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.MessageDigestFacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageDigestFacadeDefinition : Function2<Scope, ParametersHolder, MessageDigestFacadeImpl> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MessageDigestFacadeImpl = MessageDigestFacadeImpl()
}
