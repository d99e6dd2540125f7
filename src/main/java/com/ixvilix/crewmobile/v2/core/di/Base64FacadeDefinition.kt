/*
 * Koin definition function that builds a Base64FacadeImpl with no dependencies; invoke ignores
 * both the scope and the parameters Koin passes in.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.Base64FacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object Base64FacadeDefinition : Function2<Scope, ParametersHolder, Base64FacadeImpl> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Base64FacadeImpl = Base64FacadeImpl()
}
