/*
 * Koin definition function that returns a new BuildConfigFacadeImpl on each invoke call, taking
 * nothing from the scope or the supplied parameters.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuildConfigFacadeDefinition : Function2<Scope, ParametersHolder, BuildConfigFacadeImpl> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BuildConfigFacadeImpl = BuildConfigFacadeImpl()
}
