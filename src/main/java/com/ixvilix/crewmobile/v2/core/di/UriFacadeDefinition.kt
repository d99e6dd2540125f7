/*
 * Koin definition function that constructs a UriFacadeImpl directly; it resolves nothing from the
 * scope, so it depends on no other binding.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.UriFacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UriFacadeDefinition : Function2<Scope, ParametersHolder, UriFacadeImpl> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UriFacadeImpl = UriFacadeImpl()
}
