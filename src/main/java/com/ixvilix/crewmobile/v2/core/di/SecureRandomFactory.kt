/*
 * Returns a new SecureRandom on every call, using the platform's default algorithm with
 * self-seeding instead of a supplied seed.
 */
package com.ixvilix.crewmobile.v2.core.di

import java.security.SecureRandom
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SecureRandomFactory : (Scope, ParametersHolder) -> SecureRandom {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SecureRandom {
        return SecureRandom()
    }

}
