package com.ixvilix.crewmobile.ui.components.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.LeaveAnnualRoundFragment

class FragmentFactoryImpl : FragmentFactory()
{
    /**
     * Passed to the constructor of each new LeaveAnnualRoundFragment; one the framework recreates
     * takes its own from its arguments.
     */
    var eventId: Int = 0
    var roundNumber = 0

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment
    {
        return when (className) {
            LeaveAnnualRoundFragment::class.java.name -> LeaveAnnualRoundFragment(eventId, roundNumber)
            else -> super.instantiate(classLoader, className)
        }
    }
}
