/*
 * Holds message words sorted into actions, nouns and destinations, plus privately kept other
 * elements.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration

data class DutySwapInChatNLP(
        val actions: ArrayList<String> = arrayListOf(),
        val nouns: ArrayList<String> = arrayListOf(),
        val destinations: ArrayList<String> = arrayListOf(),
        private val confidenceElements: ArrayList<Any> = arrayListOf()
)
