/*
 * Holds the views of one trade board post row so binding code can fill them without searching
 * again. Each reference is looked up once when the holder is built. A missing id in the inflated
 * layout makes that lookup fail at construction. The row has a foreground card and a background
 * layout, exposed separately.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard

import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.R
import com.ixvilix.uilib.components.SparkFontTextView

class TradeBoardPostsResponsesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val range: SparkFontTextView = itemView.findViewById(R.id.dateRange)

    val created: SparkFontTextView = itemView.findViewById(R.id.createdValue)

    val flights: SparkFontTextView = itemView.findViewById(R.id.flightNumbers)

    val destinations: SparkFontTextView = itemView.findViewById(R.id.destinations)

    val layovers: SparkFontTextView = itemView.findViewById(R.id.layovers)

    /**
     * The three icon views pair with the flights, destinations and layovers text fields above.
     */
    val flightIcon: SparkFontTextView = itemView.findViewById(R.id.flightIcon)

    val destinationsIcon: SparkFontTextView = itemView.findViewById(R.id.destinationIcon)

    /**
     * layoversIcon is bound to the view whose id is hotelIcon.
     */
    val layoversIcon: SparkFontTextView = itemView.findViewById(R.id.hotelIcon)

    /**
     * Unlike the other text fields, this one is typed as a plain TextView.
     */
    val comment: TextView = itemView.findViewById(R.id.comment)

    val responses: SparkFontTextView = itemView.findViewById(R.id.responses)

    val statusIcon: SparkFontTextView = itemView.findViewById(R.id.statusIcon)

    val statusLabel: SparkFontTextView = itemView.findViewById(R.id.statusLabel)

    val personIcon: SparkFontTextView = itemView.findViewById(R.id.personIcon)

    val createdLabel: SparkFontTextView = itemView.findViewById(R.id.createdLbl)

    val personName: SparkFontTextView = itemView.findViewById(R.id.personName)

    /**
     * The card is the visible layer of the row.
     */
    val foregroundRoot: CardView = itemView.findViewById(R.id.foregroundRoot)

    /**
     * The layer under the card, reachable apart from it.
     */
    val backgroundRoot: ConstraintLayout = itemView.findViewById(R.id.backgroundRoot)

}
