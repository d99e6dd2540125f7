/*
 * Contract for tagging analytics events under a tenant name.
 */
package com.ixvilix.crewmobile.analytics

interface Analytics {

    fun isTenantSet(): Boolean

    fun setTenant(userName: String)

    fun tagEvent(eventName: String)
}
