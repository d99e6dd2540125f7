/*
 * Resolves a LocalStorage from Koin on every call, as a function object that can be handed on and
 * invoked later.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.util.LocalStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class LocalStorageLazyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> LocalStorage {
    override fun invoke(): LocalStorage {
        // A component that owns a scope uses that scope; any other component falls back to the
        // root scope, with the same qualifier and parameters in both cases.
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
