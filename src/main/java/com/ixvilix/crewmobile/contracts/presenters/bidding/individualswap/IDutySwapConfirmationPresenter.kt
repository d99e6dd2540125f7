package com.ixvilix.crewmobile.contracts.presenters.bidding.individualswap

import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo

/**
 * Contract for the duty swap confirmation screen: it takes the swap's crew info and the initiating
 * crew's message from the bundle, then handles the Confirm and show details taps.
 */
interface IDutySwapConfirmationPresenter : BasePresenter {

    /**
     * [getCrewInfoFromBundle]
     *
     * method to extract all the swap request selected actvity summary data from the bundle
     */
    fun getCrewInfoFromBundle(crewInfo: DutySwapCrewInfo?)


    /**
     * [getDutySwapAdditionalInfoFromBundle]
     *
     * method to extract the message set by the initiating crew while requesting for the swap
     */
    fun getDutySwapAdditionalInfoFromBundle(requestAdditionalInfo: String?)


    /**
     * [handleConfirmButton]
     *
     * method to handle the activity when the crew taps on the "Confirm" button
     */
    fun handleConfirmButton()


    /**
     * [handleShowDetailsButton]
     *
     * method to handle the activity when the crew taps on the "show details" button
     */
    fun handleShowDetailsButton()
}
