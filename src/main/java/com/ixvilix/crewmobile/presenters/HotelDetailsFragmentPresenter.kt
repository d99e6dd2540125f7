package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.base.BaseDetailsFragmentView
import com.ixvilix.crewmobile.base.BaseFragmentDetailsPresenter
import com.ixvilix.crewmobile.base.BasePresenter

/**
 * [HotelDetailsFragmentPresenter] - an implementation of Presenter for the hotel details fragment.
 * @see BasePresenter
 */
open class HotelDetailsFragmentPresenter protected constructor() : BaseFragmentDetailsPresenter<BaseDetailsFragmentView>(null), BasePresenter {

    override fun resume() {
        // super.resume() is not called here; resuming only checks whether check-in should be
        // called.
        checkIfCheckInShouldBeCalled()
    }
}
