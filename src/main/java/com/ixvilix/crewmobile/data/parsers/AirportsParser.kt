package com.ixvilix.crewmobile.data.parsers

import android.content.Context
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.FileUtils
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class AirportsParser {

    companion object {

        /**
         * Returns the airport model for the given code.
         *
         * If the airport is already in CrewMobileApplication.getAirportsMap(), it is returned from there
         * without any JSON parsing. Otherwise the airports JSON is parsed and, if the airport is found,
         * the model is also saved to CrewMobileApplication.getAirportsMap().
         */
        fun getAppropriateAirport(airportCode: String, context: Context): AirportModel? {
            // The map is checked first so a code that is already stored never causes the asset to
            // be read or parsed. A code that is never found is not stored, so each call for it
            // reads and parses the whole file again.
            return if (isAirportInMemory(airportCode)) { // If airport is in memory
                getAirportFromMemory(airportCode)
            } else {
                // This calls the private overload, which returns null and stores nothing when the
                // JSON has no entry for the code.
                getAppropriateAirport(getAirportsJson(context), airportCode)
            }
        } // Important: this method stores this model

        /**
         * Parses the airports asset file and returns JSONObject
         */
        fun getAirportsJson(context: Context): JSONObject {
            return try {
                val jsonText = FileUtils.loadJSONFromAsset(context)
                JSONObject(jsonText)
            } catch (e: JSONException) { // If anything wrong with JSON file
                e.printStackTrace()
                JSONObject()
            } catch (e: NullPointerException) {
                e.printStackTrace()
                JSONObject()
            }
        }

        /**
         * Invokes the parsing method
         */
        fun parseAirportAndStoreItInMemory(airports: JSONObject, airportCode: String) {
            // The returned model is discarded; this is called only for the side effect of storing
            // it in the map.
            getAppropriateAirport(airports, airportCode)
        }

        /**
         * Parses airports
         */
        private fun getAppropriateAirport(airports: JSONObject, airportCode: String): AirportModel? {
            try {
                if (airports.has(airportCode)) {
                    val jsonObject = airports.getJSONObject(airportCode)
                    val airport = parseAirport(jsonObject)
                    // The model is stored before returning so that later calls for this code are
                    // answered from the map.
                    putPairToMap(airportCode, airport) // Map this airport to app object
                    return airport
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Here is the parsing operation.
         */
        protected fun parseAirport(airportJson: JSONObject): AirportModel {
            return Gson().fromJson(airportJson.toString(), AirportModel::class.java)
        }

        /**
         * Adds the airport to the CrewMobileApplication's map.
         */
        private fun putPairToMap(airportCode: String, airport: AirportModel) {
            try {
                CrewMobileApplication.getApplication().airportsMap.put(airportCode, airport)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }

        /**
         * Checks the CrewMobileApplication's map for a particular airport
         */
        private fun isAirportInMemory(airportCode: String): Boolean {
            try {
                return CrewMobileApplication.getApplication().airportsMap.containsKey(airportCode)
            } catch (e: NullPointerException) {
                return false
            }

        }

        /**
         * Returns airport from the CrewMobileApplication's map
         */
        private fun getAirportFromMemory(airportCode: String): AirportModel? {
            // This is reached only after isAirportInMemory returned true for the same code.
            return CrewMobileApplication.getApplication().airportsMap[airportCode]
        }
    }
}
