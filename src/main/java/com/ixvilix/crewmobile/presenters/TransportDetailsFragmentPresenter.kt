/*
 * Transport details presenter with no members of its own; all of its behaviour is inherited from
 * BasePresenterImplementation.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.base.BaseView

class TransportDetailsFragmentPresenter() : BasePresenterImplementation<BaseView>(), BasePresenter {

}
