/*
 * Koin definition function that builds an AssetManagerFacadeImpl around a Context resolved from
 * whatever scope Koin passes in.
 */
package com.ixvilix.crewmobile.v2.core.di

import android.content.Context
import com.ixvilix.crewmobile.v2.core.facade.AssetManagerFacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AssetManagerFacadeDefinition : Function2<Scope, ParametersHolder, AssetManagerFacadeImpl> {
    /**
     * A Context must already be registered with Koin, or get throws; the parameters are ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AssetManagerFacadeImpl = AssetManagerFacadeImpl(scope.get<Context>())
}
