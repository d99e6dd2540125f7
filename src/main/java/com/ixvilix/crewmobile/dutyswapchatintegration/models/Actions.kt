/*
 * Lists verb words and verb phrases, each constant holding its display text in word; phrases such
 * as "Need to" and "To Swap" are their own constants, not combinations of the single verbs.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration.models

enum class Actions(val word: String) {
    NEED("Need"),
    WANT("Want"),
    SWAP("Swap"),
    DROP("Drop"),
    CHANGE("Change"),
    EXCHANGE("Exchange"),
    FLY("Fly"),
    GO("Go"),
    BE("Be"),
    GET("Get"),
    HAVE("Have"),
    NEED_TO("Need to"),
    WANT_TO("Want to"),
    CHANGE_TO("Change to"),
    EXCHANGE_TO("Exchange to"),
    FLY_TO("Fly to"),
    GO_TO("Go to"),
    HAVE_TO("Have to"),
    TO_SWAP("To Swap"),
    TO_DROP("To Drop"),
    TO_CHANGE("To Change"),
    TO_EXCHANGE("To Exchange"),
    TO_FLY("To Fly"),
    TO_GO("To Go"),
    TO_BE("To Be"),
    TO_GET("To Get"),
    TO_HAVE("To have"),
    BE_AT("Be at")
}
