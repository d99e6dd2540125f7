/*
 * UI state for an open time search: matching pairings, null by default, and whether a search is
 * loading.
 */
package com.ixvilix.crewmobile.openTimeV2

import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.MatchingPairing

data class SearchOpenTimePairingsState  (
    val searchResult: List<MatchingPairing>? = null,
    val isLoading: Boolean = false,
)
