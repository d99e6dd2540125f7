/*
 * For a non-null name, this sets the name on the view, shows the list and extended UI, then hides
 * progress; a null name does nothing and returns null.
 */
package com.ixvilix.crewmobile.presenters.bidding.individualswap

internal fun SwapDetailsActivityPresenter.handleResponseOtherName(otherPersonName: String?): Unit? {
        return otherPersonName?.let { otherName ->
                view?.setOtherName(otherName)
                showListInfo()
                showExtendedUI()
                view?.hideProgress()
            }
    }
