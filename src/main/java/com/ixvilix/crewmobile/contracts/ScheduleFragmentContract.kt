/*
 * Groups the schedule view and presenter types, each adding nothing to the imported interface it
 * extends, for a single contract name.
 */
package com.ixvilix.crewmobile.contracts

import com.ixvilix.crewmobile.contracts.presenters.IScheduleFragmentPresenter
import com.ixvilix.crewmobile.contracts.views.IScheduleFragmentView

interface ScheduleFragmentContract {

    interface View : IScheduleFragmentView

    interface Presenter : IScheduleFragmentPresenter
}
