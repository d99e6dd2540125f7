/*
 * Details presenter whose resume runs the base resume and then checkIfCheckInShouldBeCalled. The
 * base is given null, and only subclasses can construct it.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.base.BaseDetailsFragmentView
import com.ixvilix.crewmobile.base.BaseFragmentDetailsPresenter
import com.ixvilix.crewmobile.base.BasePresenter

open class ReserveDetailsFragmentPresenter protected constructor() : BaseFragmentDetailsPresenter<BaseDetailsFragmentView>(null), BasePresenter {
    override fun resume() {
        super.resume()
        checkIfCheckInShouldBeCalled()
    }
}
