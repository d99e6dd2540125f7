/*
 * Opens asset files through AssetManagerFacade and decodes their bytes as UTF-8 text. The fixed
 * config files and caller-named files all go through readStringFromFile. So every path returns
 * null in the same two cases: the facade yields no stream, or reading throws IOException.
 */
package com.ixvilix.crewmobile.v2.assets.data

import com.ixvilix.crewmobile.v2.core.facade.AssetManagerFacade
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets

class AssetsRepositoryImpl(private val assetsManagerFacade: AssetManagerFacade) : AssetsRepository {

    override fun loadHostsConfig(): String? = readStringFromFile("hostConfig.json")

    override fun loadDefaultDashboardConfig(): String? =
        readStringFromFile("dashboardConfig.json")

    override fun loadStringFromAssetFile(fileName: String?): String? {
        // A null or empty name returns early, so the facade is never asked to open it.
        if (fileName.isNullOrEmpty()) {
            return null
        }

        return readStringFromFile(fileName)
    }

    private fun readStringFromFile(fileName: String): String? {
        val inputStream: InputStream = assetsManagerFacade.open(fileName) ?: return null
        return readInputStreamAsString(inputStream)
    }

    private fun readInputStreamAsString(inputStream: InputStream): String? =
        try {
            // The buffer is sized from available(), and use closes the stream even if read throws.
            val buffer = ByteArray(inputStream.available())
            inputStream.use {
                it.read(buffer)
            }
            String(buffer, StandardCharsets.UTF_8)

        } catch (e: IOException) {
            null
        }
}
