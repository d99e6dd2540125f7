/*
 * Factory that looks up a FinishWebAuthenticationUseCase in the component's Koin scope on each
 * call. It forwards the optional qualifier and parameters as given.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.content.ComponentCallbacks

import com.ixvilix.crewmobile.v2.rosterbuster.domain.FinishWebAuthenticationUseCase

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FinishWebAuthenticationUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<FinishWebAuthenticationUseCase> {
    override operator fun invoke(): FinishWebAuthenticationUseCase {
        // Koin throws if no definition is registered for this type and qualifier, so the failure
        // surfaces at call time, not at construction.
        return callbacks.getKoinScope().get(
            FinishWebAuthenticationUseCase::class,
            qualifier,
            parameters
        )
    }
}
