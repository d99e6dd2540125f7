package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseDetailsFragmentView
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.Training

interface ITrainingDetailsFragmentView : BaseDetailsFragmentView {
    /**
     * Takes the training list together with one ActivityBase; either may be null.
     */
    fun resetAdaptersData(trainings: List<Training?>?, activity: ActivityBase?)
}
