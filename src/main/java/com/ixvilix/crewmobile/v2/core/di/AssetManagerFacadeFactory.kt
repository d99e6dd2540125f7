package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.AssetManagerFacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AssetManagerFacadeFactory : (Scope, ParametersHolder) -> AssetManagerFacadeImpl {
    /**
     * Takes nothing from the scope. Injected parameters are ignored, so parametersOf has no effect
     * here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AssetManagerFacadeImpl {
        return com.ixvilix.crewmobile.v2.core.facade.AssetManagerFacadeImpl()
    }

}
