/*
 * Factory that looks up a StartWebAuthenticationUseCase in the component's Koin scope whenever it
 * is invoked. It forwards the optional qualifier and parameters unchanged.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.content.ComponentCallbacks

import com.ixvilix.crewmobile.v2.rosterbuster.domain.StartWebAuthenticationUseCase

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class StartWebAuthenticationUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<StartWebAuthenticationUseCase> {
    override operator fun invoke(): StartWebAuthenticationUseCase {
        // The lookup repeats on every call, and Koin throws here if no definition matches this
        // type and qualifier.
        return callbacks.getKoinScope().get(
                StartWebAuthenticationUseCase::class,
                qualifier,
                parameters
            )
        }
}
