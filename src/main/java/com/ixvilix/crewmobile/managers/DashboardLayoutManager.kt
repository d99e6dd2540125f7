/*
 * Persists the dashboard layout as one JSON object in app-private storage and reads it back,
 * falling back to a default supplied by AssetsRepository. Saving turns a list of design cells into
 * that object through saveAsCorrectJson, with one key per cell type. isSavedDashboardTheSame uses
 * the same conversion to compare a candidate list with whatever retrieveDashboardConfig currently
 * returns. The last saved list and JSON text are cached in fields, and every comparison also
 * overwrites savedJson.
 */
package com.ixvilix.crewmobile.managers

import android.content.Context
import com.ixvilix.crewmobile.data.model.dashboard.CellType
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardRegularCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardUpNextDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.FeatureBarDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.TopbarDesignCell
import com.ixvilix.crewmobile.v2.assets.data.AssetsRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

class DashboardLayoutManager(private var context: Context, private val assetsRepository: AssetsRepository) : KoinComponent {

    /**
     * Last JSON text written or compared; it is set only after a successful write in
     * saveDashboardLayoutData and is replaced by every isSavedDashboardTheSame call.
     */
    private var savedJson: String? = null
    private var dashboardLayoutData = arrayListOf<DashboardDesignCell>()

    private val fName = "dashboardConfig.json"

    fun retrieveDashboardConfig() : JSONObject? {
        val fileName = fName.replace("/", "_")
        var dashboardJsonConfig: String? = null
        val json: JSONObject
        try {
            val inputStream = context.openFileInput(fileName)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            dashboardJsonConfig = bufferedReader.use { it.readText() }
            if (!dashboardJsonConfig.isNullOrEmpty()) {
                json = JSONObject(dashboardJsonConfig)
                return json
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // A missing file throws an IOException before any text is read, so the text stays null and
        // the default is used. An empty file also leads to the default. Text that was read but
        // failed to parse is non-empty, so an empty JSONObject is returned instead of the default.
        if (dashboardJsonConfig.isNullOrEmpty()) {
            return retrieveDefaultConfig()
        } else {
            return JSONObject()
        }
    }

    fun retrieveDefaultConfig(): JSONObject? {
        // Returns null when the repository has no default; malformed default text makes the
        // JSONObject constructor throw JSONException, which is not caught here.
        val storeDefaultConfig = assetsRepository.loadDefaultDashboardConfig() ?: return null
        return JSONObject(storeDefaultConfig)
    }

    /**
     * Overwrites the file in MODE_PRIVATE with the serialized list, using the passed context
     * rather than the field. Any exception is only printed, and then savedJson keeps its old value
     * while dashboardLayoutData already holds the new list.
     */
    fun saveDashboardLayoutData(context: Context, dashboardLayoutData: ArrayList<DashboardDesignCell>) {
        this.dashboardLayoutData = dashboardLayoutData
        val json = saveAsCorrectJson(dashboardLayoutData).toString()
        try {
            val outputStream = context.openFileOutput(fName, Context.MODE_PRIVATE)
            outputStream.write(json.toByteArray())
            outputStream.close()
            this.savedJson = json
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Points at the same file that saving writes and retrieval reads; the file may not exist yet.
     */
    fun getStoreDashboardFile() : File {
        return File(context.filesDir, fName)
    }

    /**
     * If retrieveDashboardConfig returns null, Kotlin's nullable toString yields the text "null",
     * which Gson parses as JSON null and which therefore never equals a serialized layout.
     */
    private fun loadJsonAsString(): String? = retrieveDashboardConfig().toString()

    fun isSavedDashboardTheSame(dashboardLayoutData: ArrayList<DashboardDesignCell>): Boolean {
        savedJson = loadJsonAsString()
        val currentJson = saveAsCorrectJson(dashboardLayoutData).toString()
        // Both texts are parsed into Gson trees and compared structurally, so key order and
        // whitespace do not matter; the first tree holds the candidate list and the second holds
        // the stored config.
        val savedJsonHash = JsonParser().parse(currentJson)
        val currentJsonHash = JsonParser().parse(savedJson)
        return savedJsonHash == currentJsonHash
    }

    /**
     * Builds one JSONObject keyed by each cell type's jsonName; put replaces an existing key, so
     * when two cells share a type only the last one in the list is kept.
     */
    private fun saveAsCorrectJson(list: ArrayList<DashboardDesignCell>): JSONObject {
        val gsonSerializer = Gson()
        val result = JSONObject()
        list.forEach {
            if (it is TopbarDesignCell) {
                val jsonCellContent = gsonSerializer.toJson(it)
                result.put(CellType.INFO_BAR.jsonName, JSONObject(jsonCellContent))
            } else if (it is DashboardUpNextDesignCell) {
                val jsonCellContent = gsonSerializer.toJson(it)
                result.put(CellType.NEXT_ACTIVITY.jsonName, JSONObject(jsonCellContent))
            } else if (it is FeatureBarDesignCell) {
                // Orders the feature keys by their map values and keeps only the keys; for
                // example, values 2, 0 and 1 on keys A, B and C give the array [B, C, A].
                val sortedFeatureMap = it.featureMap.entries.sortedBy { it.value }.associate { it.toPair() }
                val keysAsArray = sortedFeatureMap.keys.toMutableList()

                // The PiA feature key is written as PIA
                val piAIndex = keysAsArray.indexOf("PiA")
                if (piAIndex != -1)
                    keysAsArray[piAIndex] = "PIA"

                val jsonCellContent = JSONArray(keysAsArray)
                val jsonFeatureObject = JSONObject()
                jsonFeatureObject.put("featureMap", jsonCellContent)
                jsonFeatureObject.put("position", it.position)
                result.put(CellType.FEATURE_BAR.jsonName, jsonFeatureObject)
            } else if (it is DashboardRegularCell) {
                // Cells with a null subType are skipped, and so are NONE and the subtypes that the
                // branches above write from their own cell classes; any other subtype is
                // serialized whole by Gson under its own key.
                it.subType?.let { cellType ->
                    when (cellType) {
                        CellType.INFO_BAR,
                        CellType.NEXT_ACTIVITY,
                        CellType.FEATURE_BAR,
                        CellType.NONE -> { /** Do nothing **/ }
                        else -> {
                            val jsonCellContent = gsonSerializer.toJson(it)
                            result.put(cellType.jsonName, JSONObject(jsonCellContent))
                        }
                    }
                }
            }
        }
        return result
    }
}
