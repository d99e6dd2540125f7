/*
 * Sorts chat words into parts of speech by comparing them with the word lists in the Actions,
 * Nouns, Articles and DestinationsDescription enums, and finds destination words alone or within a
 * whole message.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration

import com.ixvilix.crewmobile.dutyswapchatintegration.models.Actions
import com.ixvilix.crewmobile.dutyswapchatintegration.models.Articles
import com.ixvilix.crewmobile.dutyswapchatintegration.models.DestinationsDescription
import com.ixvilix.crewmobile.dutyswapchatintegration.models.Nouns
import java.util.Locale

class POS() {

    /**
     * The comparison ignores case; the lists are tried in the order Actions, Nouns, Articles,
     * destinations, so a word in two lists gets the earlier type.
     */
    fun checkPOSType(word : String) : POSType{
        for (item in Actions.values()) {

            if (item.word?.equals(word, true) == true) {
                return POSType.ACTION
            }

        }
        for (item in Nouns.values()) {

            if (item.word?.equals(word, true) == true) {
                return POSType.NOUN
            }

        }
        for (item in Articles.values()) {

            if (item.word?.equals(word, true) == true) {
                return POSType.ARTICLE
            }

        }
        for (item in DestinationsDescription.values()) {

            if (item.word?.equals(word, true) == true) {
                return POSType.DESTINATION
            }

        }

        return POSType.NONE

    }

    fun checkDestination(word : String) : DestinationsDescription {

        for (item in DestinationsDescription.values()) {

            if (item.word?.equals(word, true) == true) {
                return item
            }

        }

        return DestinationsDescription.NONE
    }

    fun isDestinationInMessage(words : Array<out String>) : DestinationsDescription {

        for (item in DestinationsDescription.values()) {

            // Each entry's word is lowercased and must equal an element exactly, so the message
            // words must already be lowercase; the first entry in declaration order wins.
            if (words.contains(item.word?.lowercase(Locale.getDefault()))) {
                return item
            }

        }

        return DestinationsDescription.NONE
    }

}
