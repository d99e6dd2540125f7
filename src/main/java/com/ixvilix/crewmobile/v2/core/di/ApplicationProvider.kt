/*
 * Hands the container the existing CrewMobileApplication.application object rather than
 * constructing one, and ignores the scope and parameters passed in.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApplicationProvider : (Scope, ParametersHolder) -> CrewMobileApplication {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CrewMobileApplication {
        return CrewMobileApplication.application
    }

}
