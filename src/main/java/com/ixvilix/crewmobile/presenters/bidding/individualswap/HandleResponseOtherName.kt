package com.ixvilix.crewmobile.presenters.bidding.individualswap

internal fun SwapDetailsActivityPresenter.handleResponseOtherName(otherPersonName: String?): Unit? {
        // A null name skips every step and returns null, so progress is never hidden.
        return otherPersonName?.let { otherName ->
                val SwapDetailsView = this.view
                SwapDetailsView?.setOtherName(otherName)
                showListInfo()
                showExtendedUI()
                val sDetailsView = this.view
                sDetailsView?.hideProgress()
            }
    }
