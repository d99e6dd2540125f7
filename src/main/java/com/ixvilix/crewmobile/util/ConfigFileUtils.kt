/*
 * Loads a JSON configuration and spreads its sections into shared state. retrieveConfig first
 * tries to download config.json from an S3 bucket chosen by build flavor into app file storage. It
 * then reads that stored file, decrypting it or reading it as plain text, and falls back to a
 * bundled asset. parseConfigJSON fills the companion maps and flags, the Constants portal links
 * and the saved base URL. Several parsers look up the tenant id, which is resolved from the
 * tenants map, so tenantMapping must be parsed before them.
 */
package com.ixvilix.crewmobile.util

import android.content.Context
import com.ixvilix.crewmobile.data.parsers.AirportsParser
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.data.BaseUrlRepository
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade
import com.ixvilix.crewmobile.v2.s3config.data.net.S3ConfigApi
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Locale
import javax.crypto.IllegalBlockSizeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject

class ConfigFileUtils(
    private val retrofitRequestBuilder: RetrofitRequestBuilder,
    private val baseUrlRepository: BaseUrlRepository,
    buildConfigFacade: BuildConfigFacade,
) {

    /**
     * Bucket name handed to the S3 Retrofit builder; it also decides which bundled asset
     * retrieveDefaultConfig opens.
     */
    val bucketUrl = if (buildConfigFacade.flavor.equals("prod", ignoreCase = true)) {
        "prodcrewmobile"

    } else {
        "certcrewmobile"
    }
    /**
     * Empty means unresolved, so getTenantId recomputes on every call until it holds a non-empty
     * value.
     */
    private var tenantId = ""

    /**
     * The first tenants key found, case-insensitively, inside the lowercased user name wins, so
     * with several matching keys the result follows HashMap iteration order. Example: user
     * "crew.pgpilot" with mapping pg→"x" returns "x".
     */
    private fun getTenantId(): String {
        if (tenantId != "") {
            return tenantId
        } else {
            val userName = CrewMobileApplication.application.user?.userName?.lowercase(Locale.getDefault())
            // tenants is filled by parseTenantsMappings; before that it is empty and only the
            // fallback below applies.
            for (id in tenants.keys) {
                if (userName?.contains(id, true) == true) {
                    tenantId = tenants[id]!!
                    return tenantId
                }
            }
            // Fall back to the first two letters of the user name
            if (tenantId.isEmpty()) tenantId = userName?.substring(0, 2) ?: ""
            // When no key matched, "jalcrew" first gets "ja" from the fallback and this line
            // replaces it with "jl".
            if (userName?.startsWith("jal") == true) tenantId = "jl"
        }
        return tenantId
    }

    /**
     * Returns the stored file as JSON, decrypted or as plain text. The bundled default is returned
     * when the file cannot be opened or parsed, or when it is empty.
     */
    suspend fun retrieveConfig(context: Context): JSONObject? {
        var stringJson: String? = null
        // I/O errors from the request are caught here, so the cached or bundled config is used.
        try {
            downloadConfigFileFromS3()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            val fileName = "config.json".replace("/".toRegex(), "_")
            val stream = context.openFileInput(fileName)

            // A second stream on the same file lets the plain-text fallback read from the start
            // after the first stream was consumed.
            val stream2 = context.openFileInput(fileName)
            try {
                val bytes: ByteArray = stream.readBytes()

                if (bytes.isNotEmpty()) {
                    return JSONObject(decodeFile(bytes))
                }
            } catch (e: IllegalBlockSizeException) {
                // The bytes are not valid ciphertext, so the content is treated as plain UTF-8
                // JSON.
                val bytes: ByteArray = stream2.readBytes()
                stringJson =
                    String(bytes, StandardCharsets.UTF_8)
                if (stringJson.isNotEmpty()) {
                    return JSONObject(stringJson)
                }
            } catch (e: Exception) {
                // Not encrypted: read the file as plain text
                val bytes: ByteArray = stream2.readBytes()
                stringJson =
                    String(bytes, StandardCharsets.UTF_8)
                if (stringJson.isNotEmpty()) {
                    return JSONObject(stringJson)
                }
            } finally {
                // Both streams are closed here whichever branch returned or threw.
                stream.close()
                stream2.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return retrieveDefaultConfig()
        }
        // Reached when the stored bytes or text are empty; stringJson is then null or empty, so
        // the bundled default is returned.
        return if (stringJson.isNullOrEmpty()) {
            retrieveDefaultConfig()
        } else null
    }

    /**
     * Reads the whole asset into one buffer sized by available() and returns null on I/O failure.
     */
    private fun retrieveDefaultConfig(): JSONObject? {
        try {
            var json: String? = null
            val inputStream = if (bucketUrl == "prodcrewmobile") {
                CrewMobileApplication.context.assets.open("config_prod.json")
            } else {
                CrewMobileApplication.context.assets.open("config.json")
            }

            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, charset("UTF-8"))
            return JSONObject(json)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return null
        }
    }

    private suspend fun downloadConfigFileFromS3(): Boolean {
        // The request runs on the IO dispatcher. A successful response with a body overwrites
        // files/config.json, which retrieveConfig reads right after.
        withContext(Dispatchers.IO) {
            val result = retrofitRequestBuilder.getAmazonRetrofitBuilder(bucketUrl)
                .create(S3ConfigApi::class.java)
                .download("/config.json")

            when {
                result.isSuccessful && result.body() != null -> result.body()?.let { writeResponseBodyToFile(it) }
                    ?: false
                else -> false
            }
        }
        return false
    }

    private fun writeResponseBodyToFile(body: ResponseBody): Boolean {
        return try {
            val applContext = CrewMobileApplication.application.applicationContext
            val destinationFile = File(applContext?.filesDir, "config.json")

            // The buffer is sized from the declared content length, and readFully must fill it
            // exactly. A body shorter than declared throws there and returns false.
            val data = ByteArray(body.contentLength().toInt())
            try {
                DataInputStream(body.byteStream()).use { input -> input.readFully(data) }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

            // The file is opened only after the whole body was read, so a failed read leaves the
            // previous copy in place.
            DataOutputStream(FileOutputStream(destinationFile)).use { output ->
                output.write(data)
                output.flush()
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A section missing from the config comes back null from optJSONObject, and its parser skips
     * it. configureBaseUrl still applies the chat-user URL in that case.
     */
    fun parseConfigJSON(json: JSONObject) {
        parseTenantsMappings(json.optJSONObject("tenantMapping"))
        populateCWPLinks(json.optJSONObject("cwpLoginURL"))
        parseTenantsMappings(json.optJSONObject("tenantMapping"))
        configureBaseUrl(json.optJSONObject("backendURL"))
        parseAirportsRadii(json.optJSONObject("airportRadius"))
        parseAirports(json.optJSONObject("airports"))
        parseSedeAuthUrl(json.optJSONObject("sedeAuthUrl"))
        checkAbleToRosterBusterIntegration(json.optJSONObject("rbIntegration"))
    }

    private fun checkAbleToRosterBusterIntegration(json: JSONObject?) {
        // Only the "default" boolean is read; a missing key yields false.
        json?.let { rosterBusterIntegration = it.optBoolean("default") }
    }

    private fun parseSedeAuthUrl(json: JSONObject?) {
        // Each key overwrites sedeAuthUrl, so the value under the last iterated key is kept.
        json?.let { rosterBusterIntegration ->
            rosterBusterIntegration.keys().forEach {
                sedeAuthUrl = rosterBusterIntegration.optString(it)
            }
        }
    }

    /**
     * Maps a user-name fragment to a tenant id. Entries are added or overwritten but never
     * cleared.
     */
    private fun parseTenantsMappings(json: JSONObject?) {
        json?.let {
            it.keys().forEach { tenant ->
                val tenantName = it.optString(tenant)
                tenants[tenant] = tenantName
            }
        }
    }

    private fun parseAirports(json: JSONObject?) {
        json?.let {
            // When the tenant has no section, the section under the object's first key is used
            // instead.
            if (it.has(getTenantId())) {
                airports = it.optJSONObject(getTenantId()) ?: JSONObject()
                airports.keys().forEach { airport ->
                    AirportsParser.parseAirportAndStoreItInMemory(airports, airport)
                }
            } else {
                // Throws when the object has no keys.
                val firstKey = it.keys().next()
                airports = it.optJSONObject(firstKey) ?: JSONObject()
                airports.keys().forEach { airport ->
                    AirportsParser.parseAirportAndStoreItInMemory(airports, airport)
                }
            }
        }
    }

    private fun parseAirportsRadii(json: JSONObject?) {
        // Example: tenant "pg" with airportRadius {"pg":{"LAX":5}} stores LAX=5.0; without a "pg"
        // key the "default" object is read.
        val key = if (json?.has(getTenantId()) == true) getTenantId() else "default"

        json?.let {
            it.optJSONObject(key)?.let { obj ->
                obj.keys().forEach { airport ->
                    airportsRadii[airport] = obj.optDouble(airport)
                }
            }
        }
        if (!airportsRadii.containsKey("default")) {
            val defaultKey = json?.optJSONObject("default")?.keys()?.next() ?: ""
            // Nothing is stored when json or its "default" object is null. A missing "default"
            // value stores NaN.
            json?.optJSONObject("default")?.optDouble("default")?.let { airportsRadii[defaultKey] = it }
        }
    }

    private fun configureBaseUrl(json: JSONObject?) {
        if (("prod".equals("prod", ignoreCase = true)
                    || ("prod".equals("cert", ignoreCase = true)))
            && json?.has(getTenantId()) == true
        ) {
            val baseUrl = json.optString(getTenantId())
            baseUrlRepository.saveUrl(baseUrl ?: "")
        }
        // Chat users get the mock URL, which replaces any tenant URL saved above.
        if (CrewMobileApplication.application.isChatUser) {
            baseUrlRepository.saveUrl("http://USER_MOCKS")
        }
    }

    private fun populateCWPLinks(json: JSONObject?) {
        json?.let {
            // Each %s is later filled with a token. A missing key gives an empty prefix, leaving
            // just "?token=%s".
            Constants.CREW_WEB_PORTAL_HX = "${it.optString("hx")}?token=%s"
            Constants.CREW_WEB_PORTAL_PG = "${it.optString("pg")}?token=%s"
            Constants.CREW_WEB_PORTAL_UL = "${it.optString("ul")}?token=%s"
        }
    }

    /**
     * Any decryption failure becomes null, which retrieveConfig then handles through its
     * plain-text fallback.
     */
    private fun decodeFile(bytes: ByteArray): String? {
        var stringJson: String? = null
        try {
            stringJson = EncryptingUtils.getInstance().decryptedDataFor(bytes)
        } catch (e: Exception) {
            stringJson = null
        }

        return stringJson
    }

    /**
     * This state is shared by all instances for the life of the process. Parsing again adds to or
     * overwrites entries rather than resetting them.
     */
    companion object {
        private var airports: JSONObject = JSONObject()
        val airportsRadii: LinkedHashMap<String, Double> = LinkedHashMap()
        val tenants: HashMap<String, String> = HashMap()
        var rosterBusterIntegration = true
            private set
        var sedeAuthUrl: String? = null
            private set
    }
}
