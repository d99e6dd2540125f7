package com.ixvilix.crewmobile.dutyswapchatintegration

//parts of speech type
enum class POSType() {
    /**
     * NONE means the word appears in no list.
     */
    ACTION, NOUN, ARTICLE, DESTINATION, CONJUNCTION, NONE
}
