/*
 * Resolves and caches the base URL for the current build flavor and the user's tenant. getBaseUrl
 * looks the URL up lazily in the hosts config asset, keyed first by flavor and then by tenant id.
 * The result is kept until clearUrl empties it or saveUrl replaces it.
 */
package com.ixvilix.crewmobile.v2.core.data

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.v2.assets.data.AssetsRepository
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade
import java.util.Locale
import org.json.JSONObject

class BaseUrlRepositoryImpl(
    private val assetsRepository: AssetsRepository,
    private val buildConfigFacade: BuildConfigFacade,
    private var baseUrl: String = EMPTY_BASE_URL
) : BaseUrlRepository {

    override fun getBaseUrl(): String {
        // A failed lookup also stores an empty string, so the next call retries instead of caching
        // the failure.
        if (baseUrl.isEmpty()) {
            baseUrl = getTenantId().let {
                loadUrlFromHostsConfigAsset(it ?: "def")
            }.orEmpty()
        }
        return baseUrl
    }

    override fun clearUrl() {
        baseUrl = EMPTY_BASE_URL
    }

    override fun saveUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    private fun getTenantId(): String? {
        val fullUserName =
            CrewMobileApplication.application.user?.userName?.lowercase(Locale.getDefault())
        var tenantId: String? = null

        // Every key is checked, so when several keys appear in the user name, the last match in
        // iteration order wins.
        ConfigFileUtils.tenants.keys.forEach {
            if (fullUserName?.contains(it, true) == true) {
                tenantId = ConfigFileUtils.tenants[it]
            }
        }

        // No known tenant in the user name: use its first two letters instead
        if (tenantId.isNullOrEmpty()) {
            tenantId = fullUserName?.substring(0, 2)
        }

        return tenantId
    }

    private fun loadUrlFromHostsConfigAsset(tenantId: String): String? {
        val jsonConfig = assetsRepository.loadHostsConfig() ?: return null
        val json = JSONObject(jsonConfig)
        // The config has the shape {flavor: {tenantId: url}}. An unknown tenant falls back to the
        // flavor's def entry, and an unknown flavor yields null, which getBaseUrl turns into an
        // empty string.
        return if (json.has(buildConfigFacade.flavor)) {
            val data = json.getJSONObject(buildConfigFacade.flavor)
            if (data.has(tenantId)) {
                data.getString(tenantId)
            } else {
                data.getString(DEFAULT)
            }
        } else {
            null
        }
    }

    companion object {
        private const val DEFAULT = "def"
        private const val EMPTY_BASE_URL = ""
    }
}
