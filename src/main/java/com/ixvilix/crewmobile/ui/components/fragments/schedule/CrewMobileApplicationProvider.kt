/*
 * Factory for a CrewMobileApplication: each call looks it up in the Koin scope of the given
 * component, passing the optional qualifier and parameter supplier through unchanged.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.content.ComponentCallbacks

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CrewMobileApplicationProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<CrewMobileApplication> {
    override operator fun invoke(): CrewMobileApplication {
        // The lookup runs on every call, so whether the same instance comes back depends on the
        // Koin definition.
        return callbacks.getKoinScope().get(
            CrewMobileApplication::class,
            qualifier,
            parameters
        )
    }
}
