/*
 * Holds a request quota: how many requests are available, the maximum, and their unit.
 */
package com.ixvilix.crewmobile.openTimeV2

data class OpenTimeQuotaData(val availableRequests: Int,
                             val maxRequests: Int,
                             val quotaUnit: String)
