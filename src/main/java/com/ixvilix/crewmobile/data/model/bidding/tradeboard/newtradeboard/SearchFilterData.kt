/*
 * Parses a trade-board search filter from JSON into base, rank, fleets, enabled activity types, an
 * optional MinimalConfig, and date bounds in local time and UTC. Only the config, the activity
 * types and the local date bounds can be read from outside.
 */
package com.ixvilix.crewmobile.data.model.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class SearchFilterData() {
    private var base: String = ""
    var minimalConfig: MinimalConfig? = null
        private set
    val enabledActivityTypes: ArrayList<String> = ArrayList()
    private var fleets: ArrayList<String> = ArrayList()
    private var rank: String = ""

    var minDateLocal: Date? = null
        private set
    var maxDateLocal: Date? = null
        private set

    private var minDateUtc: Date? = null
    private var maxDateUtc: Date? = null

    constructor(json: JSONObject) : this() {
        base = json.optString("base")
        rank = json.optString("rank")
        // A missing minimalConfig key, or one that is not a JSON object, leaves the config null.
        minimalConfig = json.optJSONObject("minimalConfig")?.let { MinimalConfig(it) }

        // A missing array leaves its list empty; each element is added through optString.
        json.optJSONArray("enabledActivityTypes")?.let { jsonArray ->
            for(i in 0 until jsonArray.length()) {
                enabledActivityTypes.add(jsonArray.optString(i))
            }
        }

        json.optJSONArray("fleets")?.let { jsonArray ->
            for(i in 0 until jsonArray.length()) {
                fleets.add(jsonArray.optString(i))
            }
        }

        // UTC bounds go through the ISO parser and local bounds through the plain one; a missing
        // key passes an empty string to DataUtil.
        maxDateUtc = DataUtil.getDateFromIsoString(json.optString("maxDateUtc"))
        minDateUtc = DataUtil.getDateFromIsoString(json.optString("minDateUtc"))
        maxDateLocal = DataUtil.getDateFromString(json.optString("maxDateLocal"))
        minDateLocal = DataUtil.getDateFromString(json.optString("minDateLocal"))
    }
}
