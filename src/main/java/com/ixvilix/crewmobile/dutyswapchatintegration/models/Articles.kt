/*
 * Lists the articles A, An and The with their display text.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration.models

enum class Articles(val word: String) {
    A("A"),
    AN("An"),
    THE("The")
}
