/*
 * Holds the server base URL, which callers can replace or reset.
 */
package com.ixvilix.crewmobile.v2.core.data

interface BaseUrlRepository {

    fun getBaseUrl(): String

    fun clearUrl()

    fun saveUrl(baseUrl: String)
}
