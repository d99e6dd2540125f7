/*
 * Gson model for a search response holding the matching pairings list, null when absent.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

data class SearchResult(
        @SerializedName("matchingPairings")
        val matchingPairings: List<MatchingPairing>? = null
)
