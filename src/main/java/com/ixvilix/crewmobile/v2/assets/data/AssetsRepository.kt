/*
 * Reads bundled asset files as text, with null meaning missing or unreadable content.
 */
package com.ixvilix.crewmobile.v2.assets.data

interface AssetsRepository {

    fun loadHostsConfig(): String?

    fun loadDefaultDashboardConfig(): String?

    fun loadStringFromAssetFile(fileName: String?): String?
}
