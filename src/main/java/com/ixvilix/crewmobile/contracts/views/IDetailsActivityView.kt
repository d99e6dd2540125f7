/*
 * View contract for a details screen that sets header and flight-details text, hosts one Fragment
 * under a tag, and toggles an unpublished marker.
 */
package com.ixvilix.crewmobile.contracts.views

import androidx.fragment.app.Fragment
import com.ixvilix.crewmobile.base.BaseView

interface IDetailsActivityView : BaseView {
    fun setSectionHeaderText(text: String)
    fun setFlightDetailsText(text: String)
    fun setAppropriateFragment(fragment: Fragment, tag : String)
    fun setUnpublishedVisibility(unpublishedVisibility: Int)
    fun stopActivity()
}
