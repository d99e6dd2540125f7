package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.base.BasePresenterImplementation

/**
 * Adds no state or behaviour to the base implementation.
 */
class TransportDetailsFragmentPresenter() : BasePresenterImplementation<Any>(), BasePresenter {

}
