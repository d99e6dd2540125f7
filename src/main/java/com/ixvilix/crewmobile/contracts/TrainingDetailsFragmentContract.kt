/*
 * Groups the training details view and presenter types, each an empty sub-interface of an
 * interface from the views and presenters packages.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.ITrainingDetailsFragmentPresenter
import com.ixvilix.crewmobile.contracts.views.ITrainingDetailsFragmentView

interface TrainingDetailsFragmentContract {

    interface View : ITrainingDetailsFragmentView

    interface Presenter : ITrainingDetailsFragmentPresenter
}
