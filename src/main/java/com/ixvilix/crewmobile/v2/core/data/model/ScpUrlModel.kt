/*
 * Gives the base URL for requests, always ending in a slash.
 */
package com.ixvilix.crewmobile.v2.core.data.model

import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade

class ScpUrlModel(private val buildConfigFacade: BuildConfigFacade, private val url: String) {

    /**
     * Returns trailing slash(/) ended String
     */
    fun getBaseUrl(): String {
        return if (url.isNotEmpty()) {
            if (url.endsWith("/")) {
                url
            } else {
                "$url/"
            }
        } else {
            // An empty url falls back to a host chosen by the build flavor, and any other flavor
            // gets the cert portal.
            when (buildConfigFacade.flavor) {
                "prod" -> "https://portal-prod.example/community/"
                "horizon" -> "http://mock-host-b.example:8080/mock/"
                "enterprise" -> "http://mock-host-a.example:8030/mock/"
                "voyager" -> "http://mock-host-a.example:8060/mock/"
                else -> "https://portal-cert.example/community/"
            }
        }
    }
}
