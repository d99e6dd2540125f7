/*
 * Declares the scheduled leave fragment contract; its single member exposes the hosting Activity.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.leaves

import android.app.Activity

import com.ixvilix.crewmobile.base.BaseView

interface ILeaveScheduledFragmentView : BaseView {
    fun getViewActivity(): Activity
}
