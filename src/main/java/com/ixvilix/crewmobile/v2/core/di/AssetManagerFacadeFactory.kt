package com.ixvilix.crewmobile.v2.core.di

import android.content.Context
import com.ixvilix.crewmobile.v2.core.facade.AssetManagerFacadeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AssetManagerFacadeFactory : (Scope, ParametersHolder) -> AssetManagerFacadeImpl {
    /**
     * Takes the Context from the scope. Injected parameters are ignored, so parametersOf has no effect
     * here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AssetManagerFacadeImpl {
        return AssetManagerFacadeImpl(scope.get<Context>())
    }

}
