/*
 * Requests the dates on which a trade board search may start and returns them as
 * DutySwapValidDates. When the reply also carries a minimalConfig object, parseResponse stores
 * that config and the parsed dates on the CrewMobileApplication singleton, so other screens can
 * read them without calling again. The dates are returned whenever the reply passes tryForError
 * and is not null.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.bidding.DutySwapValidDates
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.MinimalConfig
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetTradeBoardPossibleStartDates
    (private val requestService: GetRequest)
    : BaseRepository() {

    private var endpoint: String = ""

    suspend fun getStartDates(): DutySwapValidDates? {
        this.endpoint = Constants.GET_TRADE_BOARD_START_DATES

        return parseResponse(
            safeApiCall {
                requestService.get(endpoint)
            }?.jsonObject
        )
    }

    private fun parseResponse(json: JSONObject?): DutySwapValidDates? {
        return if (!tryForError(json)) {
            if (json != null) {
                val validDates = DutySwapValidDates(json)
                // The application-wide fields change only when this key is present. Otherwise the
                // values from an earlier call stay in place, and the dates are only returned.
                if (json.has("minimalConfig")) {
                    val minimalConfig = MinimalConfig(json.optJSONObject("minimalConfig"))
                    CrewMobileApplication.application.minimalConfig = minimalConfig
                    CrewMobileApplication.application.tradeBoardValidDates = validDates
                }
                // Returned whether or not the config was cached.
                validDates
            }
            else null
        } else null
    }

}
