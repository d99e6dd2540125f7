/*
 * Caches the views of one trade board response row, each looked up once by id when the holder is
 * built, so binding can set text, colour, visibility and listeners without searching again. A
 * missing id makes construction fail, because every field is non-null. Person, flights,
 * destinations and layovers each pair an icon with a text view that the adapter shows or hides
 * together.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard

import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.R
import com.ixvilix.uilib.components.SparkFontTextView

class TradeBoardResponsesForMyPostAdapterHolder(itemView: View)  : RecyclerView.ViewHolder(itemView){

    val foregroundRoot: CardView = itemView.findViewById(R.id.foregroundRoot)
    val backgroundRoot: ConstraintLayout = itemView.findViewById(R.id.backgroundRoot)
    /**
     * Takes the whole-row click that opens duty swap details.
     */
    val cellRoot: ConstraintLayout = itemView.findViewById(R.id.tradeBoardResponseRoot)
    val receivedLbl: SparkFontTextView = itemView.findViewById<SparkFontTextView>(R.id.recievedDate)
    val personIcon: SparkFontTextView = itemView.findViewById<SparkFontTextView>(R.id.personIcon)
    val personName: SparkFontTextView = itemView.findViewById<SparkFontTextView>(R.id.personName)
    val flightIcon: SparkFontTextView = itemView.findViewById<SparkFontTextView>(R.id.flightIcon)
    val flights: SparkFontTextView = itemView.findViewById(R.id.flightNumbers)

    val destinationsIcon: SparkFontTextView = itemView.findViewById<SparkFontTextView>(R.id.destinationIcon)
    val destinations: SparkFontTextView = itemView.findViewById(R.id.destinations)
    val layoversIcon: SparkFontTextView = itemView.findViewById<SparkFontTextView>(R.id.hotelIcon)
    val layovers: SparkFontTextView = itemView.findViewById(R.id.layovers)

    /**
     * Label and icon both open the denial reasons dialog when the bound item has violations.
     */
    val statusLabel: SparkFontTextView = itemView.findViewById(R.id.statusLabel)
    val statusIcon: SparkFontTextView = itemView.findViewById(R.id.statusIcon)

}
