/*
 * Supplies Koin with a factory for OpenTimeRequestDetailsViewModel, taking the application and
 * RetrofitFactory from the scope and the Bundle from the caller's parameters.
 */
package com.ixvilix.crewmobile.v2.core.di

import android.os.Bundle
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeRequestDetailsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OpenTimeRequestDetailsViewModelDefinition: Function2<Scope, ParametersHolder, OpenTimeRequestDetailsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OpenTimeRequestDetailsViewModel {
        // The Bundle must be the first parameter, and each ViewModel gets its own new Gson
        // instance rather than one from the scope.
        return OpenTimeRequestDetailsViewModel(
            app = scope.get<CrewMobileApplication>(),
            bundle = parameters.elementAt(0, clazz = Bundle::class),
            retrofitFactory = scope.get<RetrofitFactory>(),
            gson = Gson()
        )
    }
}
