/*
 * Declares the swap details view contract on top of BaseConfirmSwapView. A presenter drives the
 * whole screen through it: the status bar's label, icon and colour, both parties' names and extra
 * info, the summary adapter, and which pair of action buttons is shown.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.individualswap

import com.ixvilix.crewmobile.base.BaseConfirmSwapView

interface ISwapDetailsView : BaseConfirmSwapView {

    fun showConfirmButton()

    fun showInitiateSwapButton()

    fun hideProgress()

    fun showProgress()

    fun showStatusBar()

    fun hideStatusBar()

    fun setStatusLabelText(text: String)

    fun setStatusIcon(icon: String)

    fun setStatusLabelColor(color: Int)

    fun setOtherName(name: String)

    /**
     * The range may be null here, while ITradeBoardDetailsView.setDatesRange takes a non-null
     * String.
     */
    fun setDatesRange(range: String?)

    fun setAmountOfSwapDays(amount: String)

    fun setDescriptionText(title: String, description: String)

    fun setMyAdditionalInfo(info: String)

    fun setOtherAdditionalInfo(info: String)

    fun createAdapterForSummary()

    fun showRejectAndAcceptButtons()

    fun hideRejectAndAcceptButtons()

    fun showCancelAndBackButtons()

    fun navigateToDetails()

    fun showComment(comment: String)

    fun hideDescription()
}
