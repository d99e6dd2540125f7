/*
 * Callbacks that date fields use to report taps and picked dates, either for a from/to pair or for
 * a single field.
 */
package com.ixvilix.crewmobile.ui.components

import java.util.Date

interface DateFieldClickedListener {
    fun dateFieldClicked(isFromDate: Boolean, editable: Boolean)

    fun singleDateFieldClicked()

    fun dateSelected(date: Date?, isFrom: Boolean)

    fun singleDateSelected(parse: Date?)
}
