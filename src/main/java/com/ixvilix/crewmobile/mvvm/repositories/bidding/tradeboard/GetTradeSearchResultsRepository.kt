package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject
import java.util.Locale

@Suppress("BlockingMethodInNonBlockingContext")
class GetTradeSearchResultsRepository(
    private val requestService: GetRequest
) : BaseRepository() {

    /**
     * Fetches trade board search results from the server.
     *
     * @param fromDate A [String] representing a date in the format ( YYYY-MM-DD ).
     *
     * @param activityType A [String] representing the trade board post activity type.
     *
     * @param fromStation A [String] representing the trade board post from station.
     *
     * @param toStation A [String] representing the trade board post to station.
     *
     * @param dateFrom A [String] representing a date in the format ( YYYY-MM-DD ).
     *
     * @param dateTo A [String] representing a date in the format ( YYYY-MM-DD ).
     *
     * @param sortBy A [String] indicating which field to sort the results by.
     *
     * @return An [ArrayList] of [TradeBoardPost] containing all trade board search results.
     */
    suspend fun getSearchResults(keyword : String?,
                                 fromDate : String?,
                                 activityType : String?,
                                 fromStation : String?,
                                 toStation : String?,
                                 dateFrom : String?,
                                 dateTo : String?,
                                 sortBy : String?,
                                 destination: String?
    ): ArrayList<TradeBoardPost>? {


        // Stored in the instance field and overwritten on every call; the request lambda reads the
        // field, not a local.
        endpoint = createEndpoint(keyword, fromDate,
            activityType, fromStation, toStation, dateFrom, dateTo, sortBy, destination)

        val response = safeApiCall {
            requestService.get(endpoint)
        }

        return parseResponse(response?.jsonObject)
    }

    /**
     * Read after getSearchResults returns null for the server error, if one was recorded.
     */
    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(obj : JSONObject?): ArrayList<TradeBoardPost>? {

        val isError = super.tryForError(obj)
        // Null when tryForError flags an error or the body is missing.
        if(isError || obj == null) {
            return null
        }

        // Search results are parsed with the same model as the user's own posts and returned from
        // its myPostRequests list.
        val tradeBoardMyPosts = TradeBoardMyPosts(obj)

        return tradeBoardMyPosts.myPostRequests
    }

    /**
     * Formats the desired endpoint for the trade board search request.
     *
     * @return formattedEndpoint A [String] representing the desired endpoint.
     */
    private fun createEndpoint(keyword: String?,
                               fromDate : String?,
                               activityType : String?,
                               fromStation : String?,
                               toStation : String?,
                               dateFrom : String?,
                               dateTo : String?,
                               sortBy : String?,
                               destination: String?
    ): String {
        var formattedEndpoint: String
        // Optional filters become a whole query fragment ending in "&", or an empty string when
        // absent, so that template slot drops out. For example, activityType "pickup" gives
        // "activityType=PICKUP&".
        var activityTypeString = ""
        activityType?.let {
            activityTypeString = "activityType=${activityType.uppercase(Locale.ROOT)}&"
        }

        var destinationString = ""
        destination?.let {
            destinationString = "destination=${destination.uppercase(Locale.ROOT)}&"
        }

        // Argument order must match the placeholders in GET_TRADE_BOARD_SEARCH: the two optional
        // fragments, then fromStation, fromDate, toStation, dateFrom, dateTo, sortBy, keyword.
        // These later values are passed as given, null included.
        formattedEndpoint = String.format(
            Constants.GET_TRADE_BOARD_SEARCH,
            activityTypeString, destinationString,
            fromStation, fromDate, toStation,
            dateFrom, dateTo, sortBy, keyword)

        return formattedEndpoint
    }

    private var endpoint = ""
}
