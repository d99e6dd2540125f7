package com.ixvilix.crewmobile.data.parsers

import com.ixvilix.crewmobile.data.model.Broadcast
import org.json.JSONObject

/**
 * This parser is related to Broadcast objects.
 * It will parse the broadcasts field of batch JSON.
 */
class BroadcastsParser {

    var broadcasts = ArrayList<Broadcast>()
    var broadcastsToAcknowledge = ArrayList<Broadcast>()
    var isPermanentBroadcastPresent = false
        private set
    var isBroadcastsToAcknowledgePresent: Boolean = false
    var wasBroadcastsShown: Boolean = false

    /**
     * Parses all broadcasts in batch file.
     *
     * -> isBroadcastsToAcknowledgePresent -> If broadcasts response contains at least one
     * acknowledgeable broadcast, this field will be true.
     *
     * -> isPermanentBroadcastPresent -> If broadcasts response contains at least one
     * non-acknowledgeable broadcast, this field will be true.
     */
    fun getBroadcastsFromBatch(batch: JSONObject?): ArrayList<Broadcast> {
        try {
            // A null or empty batch leaves the lists and flags from the previous call untouched
            // and returns the previous list.
            if (batch != null && batch.length() > 0) {
                // The lists are cleared on each call, but the flags are not; only releaseData
                // resets them, so a flag set by an earlier batch stays true.
                broadcasts.clear()
                broadcastsToAcknowledge.clear()
                val broadcastsArray = batch.getJSONArray("broadcasts")
                val numberOfBroadcasts = broadcastsArray.length()
                for (i in 0 until numberOfBroadcasts) {
                    broadcasts.add(Broadcast(broadcastsArray.getJSONObject(i)))

                    // broadcasts[i] is the entry just added, which holds because the list was
                    // cleared above.
                    if (broadcasts[i].acknowledgeable) {
                        isBroadcastsToAcknowledgePresent = true
                        // A second Broadcast is built from the same JSON, so the two lists never
                        // share instances.
                        broadcastsToAcknowledge.add(Broadcast(broadcastsArray.getJSONObject(i)))
                    } else {
                        isPermanentBroadcastPresent = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return broadcasts
    }

    /**
     * Resets broadcasts and all related flags.
     */
    fun releaseData() {
        // New lists replace the old ones, so a list returned earlier keeps its contents here.
        // getBroadcastsFromBatch instead clears the list in place.
        broadcasts = ArrayList()
        broadcastsToAcknowledge = ArrayList()
        isBroadcastsToAcknowledgePresent = false
        isPermanentBroadcastPresent = false
        wasBroadcastsShown = false
    }
}
