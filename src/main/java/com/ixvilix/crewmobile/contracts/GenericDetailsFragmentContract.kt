/*
 * Groups the generic details view and presenter types, each an empty sub-interface of an interface
 * from the views and presenters packages.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.IGenericDetailsFragmentPresenter
import com.ixvilix.crewmobile.contracts.views.IGenericDetailsFragmentView

interface GenericDetailsFragmentContract {

    interface View : IGenericDetailsFragmentView

    interface Presenter : IGenericDetailsFragmentPresenter
}
