/*
 * Declares access to lists of start and end date strings, and clearing of end dates.
 */
package com.ixvilix.crewmobile.simplecacalendar.interfaces

interface DataProviderCallback {
    fun getStartDates(): ArrayList<String>
    fun getEndDates(): ArrayList<String>
    fun clearEndDates()
}
