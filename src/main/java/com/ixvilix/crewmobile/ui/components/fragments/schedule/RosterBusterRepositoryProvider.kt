/*
 * Factory that looks up a RosterBusterRepository in the Koin scope of the given component on each
 * call. It passes the optional qualifier and parameter supplier straight through.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.content.ComponentCallbacks

import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RosterBusterRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<RosterBusterRepository> {
    override operator fun invoke(): RosterBusterRepository {
        // Koin throws if no definition matches this type and qualifier, so the error appears when
        // the repository is first requested.
        return callbacks.getKoinScope().get(
            RosterBusterRepository::class,
            qualifier,
            parameters
        )
    }
}
