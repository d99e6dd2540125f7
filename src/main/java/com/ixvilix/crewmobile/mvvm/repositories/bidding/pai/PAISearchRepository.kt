package com.ixvilix.crewmobile.mvvm.repositories.bidding.pai

import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingDetails
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

@Suppress("BlockingMethodInNonBlockingContext")
class PAISearchRepository(
    private val requestService: GetRequest
) : BaseRepository() {

    /**
     * Fetches PAI Search results from server.
     *
     * @param date A string that contains the date in format ( YYYY-MM-DD ).
     *
     * @param period A string that contains the period in format ( YYYYPP ).
     *
     * @param crew A string that represent the ( A / B ) crew type.
     *
     * @param station A string that represent the three letter airport code.
     *
     * @param flightNumber A string that represent the flight number.
     *
     * @return An [ArrayList] of [PairingDetails] with the PAI search results,
     *         or null if the request failed.
     */
    suspend fun getPairings(date: String?,
                            period: String?,
                            crew: String?,
                            station: String?,
                            flightNumber: String?): ArrayList<PairingDetails>? {

        val endPoint = createEndpoint(date, period, crew,
            station, flightNumber)

        val response = safeApiCall {
            requestService.get(endPoint)
        }

        return parseResponse(response?.jsonObject)
    }


    /**
     * Formats the desired endpoint for the Pairing in Advance Search request.
     *
     * @param date A string that contains the date in format ( YYYY-MM-DD ).
     *
     * @param period A string that contains the period in format ( YYYYPP ).
     *
     * @param crew A string that represent the ( A / B ) crew type.
     *
     * @param station A string that represent the three letter airport code.
     *
     * @param flightNumber A string that represent the flight number.
     *
     * @return A [String] containing a formatted endpoint.
     */
    private fun createEndpoint(
        date: String?,
        period: String?,
        crew: String?,
        station: String?,
        flightNumber: String?
    ): String {

        // Station wins when both are given; flightNumber is only used when station is null.
        val stationOrFlight = station?.let {
             "station=${station}"
        } ?: "flightNumber=${flightNumber}"

        // Arguments fill the endpoint template in order: the station or flight query first, then
        // date, period and crew.
        return String.format(endpoint, stationOrFlight, date, period, crew)
    }

    /**
     * Read after getPairings returns null to see the server error, if the base class recorded one.
     */
    fun getResponseError(): CrewMobileServerError? {
        return error
    }

    private fun parseResponse(obj : JSONObject?): ArrayList<PairingDetails>? {

        val isError = super.tryForError(obj)
        // Both an error flagged by tryForError and a missing body give null.
        if(isError || obj == null) {
            return null
        }

        val returnVal = ArrayList<PairingDetails>()

        // A response without a pairings array yields an empty list, not null, so null still means
        // the request or the error check failed.
        if(obj.has("pairings")) {
            val pairingsArr = obj.getJSONArray("pairings")
            val size = pairingsArr.length()
            var pairingIndex = 0
            while(pairingIndex < size) {
                val pairingObj = pairingsArr.getJSONObject(pairingIndex)
                val pairingDetails = PairingDetails(pairingObj)
                returnVal.add(pairingDetails)
                pairingIndex++
            }
        }

        return returnVal
    }

    /**
     * Template is read on each access; its placeholders must match the argument order used in
     * createEndpoint.
     */
    open val endpoint: String
        get() = Constants.GET_PAI_SEARCH
}
