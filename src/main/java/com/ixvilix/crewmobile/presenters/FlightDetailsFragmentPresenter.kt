package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.base.BaseDetailsFragmentView
import com.ixvilix.crewmobile.base.BaseFragmentDetailsPresenter
import com.ixvilix.crewmobile.base.BasePresenter

/**
 * [FlightDetailsFragmentPresenter] - an implementation of Presenter for the flight details fragment.
 *
 * @see BasePresenter
 */
open class FlightDetailsFragmentPresenter protected constructor() : BaseFragmentDetailsPresenter<BaseDetailsFragmentView>(null), BasePresenter {

    override fun resume() {
        super.resume()

        // After the base resume, this checks again on every resume whether check-in should be
        // called.
        checkIfCheckInShouldBeCalled()
    }
}
