package com.ixvilix.crewmobile.data.model.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import org.json.JSONObject

/**
 * The answer to a change of one of my trade board posts (pause, resume, remove, reject all).
 * idOfTradeBoardResponse is the post's id with its new version, or null when the answer holds none.
 */
class TradeBoardMyPostModify(json: JSONObject?) {
    var idOfTradeBoardResponse: DutySwapTradeID? = null
        private set

    init {
        // The id and version come either in an "_id" object or as top-level keys. getString reads a
        // numeric id as its decimal string.
        val idJson = json?.optJSONObject("_id") ?: json
        if (idJson != null && idJson.has("id") && idJson.has("version")) {
            idOfTradeBoardResponse = try {
                DutySwapTradeID(idJson, true)
            } catch (e: org.json.JSONException) {
                null
            }
        }
    }
}
