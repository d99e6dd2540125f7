package com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview

/**
 * Where a row sits in its pairing, which decides the ends of the vertical pairing line: Opened
 * starts the pairing (rounded top), Closed ends it (rounded bottom), Full is a pairing of one
 * row (both rounded) and Ongoing runs straight through.
 */
enum class VerticalPairingViewType {
    Opened,
    Closed,
    Full,
    Ongoing
}
