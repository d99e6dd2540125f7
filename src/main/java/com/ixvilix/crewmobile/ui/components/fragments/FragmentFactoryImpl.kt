package com.ixvilix.crewmobile.ui.components.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.LeaveAnnualRoundFragment

class FragmentFactoryImpl : FragmentFactory()
{
    /**
     * Must be set before the framework recreates LeaveAnnualRoundFragment, since both are passed
     * to its constructor.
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
