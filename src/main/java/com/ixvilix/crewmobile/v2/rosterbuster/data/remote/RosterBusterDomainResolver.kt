/*
 * Returns a base URL for each use case. The prod table is used when the build flavor equals
 * "prod", and the dev table for every other flavor.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.remote

import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade

class RosterBusterDomainResolver(private val buildConfigFacade: BuildConfigFacade) {
    fun getDomain(useCase: UseCase): String {
        // The match ignores case, so "Prod" or "PROD" also select the prod table.
        return if (buildConfigFacade.flavor.equals("prod", true)) {
            getDomainsForProd(useCase)
        } else {
            getDomainsForDev(useCase)
        }
    }

    private fun getDomainsForProd(uc: UseCase): String {
        return when(uc) {
            UseCase.LOGIN -> "http://localhost:8091"
            UseCase.OAUTH -> "http://localhost:8091"
            UseCase.REST -> "http://localhost:8091"
        }
    }

    private fun getDomainsForDev(uc: UseCase): String {
        return when(uc) {
            UseCase.LOGIN -> "https://app-dev.rosterbuster.aero"
            UseCase.OAUTH -> "https://auth-dev.rbgroup.aero"
            UseCase.REST -> "https://devapi.rosterbuster.com"
        }
    }

    /**
     * Both when blocks are exhaustive, so adding a constant fails to compile until it has a host
     * in each table.
     */
    enum class UseCase {
        LOGIN,
        OAUTH,
        REST
    }
}
