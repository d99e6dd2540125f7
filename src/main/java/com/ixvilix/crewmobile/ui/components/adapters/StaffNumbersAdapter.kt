/*
 * Shows a list of strings, one per row in a TextView inflated from the given layout, and narrows
 * that list by case-insensitive substring match as the user types. Counts and items are read from
 * the mutable dataList, not from the ArrayAdapter's own storage. The filter copies the first list
 * it sees and rebuilds dataList from that copy on every query, then tells attached views to
 * redraw.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import java.util.Locale

class StaffNumbersAdapter (context: Context,  private val itemLayout: Int, private var dataList: List<String>) : ArrayAdapter<Any>(context, itemLayout, dataList) {

    /**
     * Reads dataList, which publishResults replaces, so the count follows the current filter
     * result rather than the list first passed to ArrayAdapter.
     */
    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(i: Int): String {
        return dataList[i]
    }

    /**
     * Reuses the recycled view when one is given; the item layout's root must be a TextView
     * because the view is cast to one directly.
     */
    override fun getView(i: Int, view: View?, parent: ViewGroup): View {
        var viewObj = view
        if (viewObj == null) {
            val inflater = LayoutInflater.from(parent.context)
            viewObj = inflater.inflate(itemLayout, parent, false)
        }
        (viewObj as TextView).text = getItem(i)

        return viewObj

    }

    /*FILTERING METHOD*/
    private var dataListAllItems: List<String>? = null

    /**
     * A single filter instance is kept, so the full-list copy it makes survives from one query to
     * the next.
     */
    private val listFilter = ListFilter()

    override fun getFilter(): Filter {
        return listFilter
    }


    private inner class ListFilter : Filter() {
        private val lock = Object()

        override fun performFiltering ( sequence : CharSequence? ) : Filter.FilterResults {

            val results = FilterResults()

            // The first filter pass copies the current list, so later queries search the full set
            // and not the previously narrowed result.
            if ( dataListAllItems == null ) {
                synchronized ( lock ) {
                    dataListAllItems = ArrayList ( dataList )
                }
            }

            // A null or empty query restores the whole copy.
            if ( sequence == null || sequence.isEmpty () ) {
                synchronized ( lock ) {
                    results.values = dataListAllItems
                    results.count = dataListAllItems!!.size
                }
            }
            else {
                // Both sides are lowercased with the default locale, so the query "ab" matches
                // "12AB3".
                val searchString = sequence.toString ().lowercase(Locale.getDefault())
                val matchValues = ArrayList< String > ()
                for ( dataItem in dataListAllItems!!) {
                    if ( dataItem.lowercase(Locale.getDefault()).contains(searchString)) {
                        matchValues.add(dataItem)
                    }
                }
                results.values = matchValues
                results.count = matchValues.size
            }
            return results

        }

        override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
            if (results?.values != null) {
                dataList = results.values as ArrayList<String>
            } else {
                dataList = ArrayList()
            }
            if (results != null) {
                // A non-empty result redraws the rows; an empty one marks the data invalid.
                if (results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }

    }
}
